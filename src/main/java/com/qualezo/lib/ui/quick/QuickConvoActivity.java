/*
 * Popup quick-reply window over one conversation, opened through createIntent with extras for
 * new-message mode, participants, keyboard, lock-screen behaviour and "fS", which hides the Done,
 * Mark-as-unread and Delete-last actions. onCreate merges those extras into the state bundle,
 * binds the controller and fades the content in. It also builds a DismissTransition whose end
 * callback finishes the activity. Back, home, swipes and the action buttons built in createPanel
 * all leave through that transition or through finish. The screen-state receiver is registered in
 * onCreate and unregistered in onDestroy. onDestroy also posts a QuickConvoClosedEvent on the app
 * bus.
 */
package com.qualezo.lib.ui.quick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.AdEventDispatcher;
import com.qualezo.lib.BaseEvent;
import com.qualezo.lib.ButtonSpec;
import com.qualezo.lib.CommonUtils2;
import com.qualezo.lib.ConversationPanel;
import com.qualezo.lib.ConversationThread;
import com.qualezo.lib.DismissTransition;
import com.qualezo.lib.ErrorDialog;
import com.qualezo.lib.HostActivity;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.IntentLauncher2;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.MessageActions;
import com.qualezo.lib.MessageList;
import com.qualezo.lib.MiniMenu;
import com.qualezo.lib.PaneAnimator;
import com.qualezo.lib.QuickConvoPanel;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.ScreenStateReceiver;
import com.qualezo.lib.SwipeDismissHandler;
import com.qualezo.lib.SwipeEvent;
import com.qualezo.lib.SystemIntents;
import com.qualezo.lib.TransitionType;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.integration.ContentSpec;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.ui.main.MainActivity;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;

public class QuickConvoActivity extends HostActivity implements SwipeDismissHandler.Callback, View.OnClickListener, ScreenStateReceiver.Listener {
    /**
     * Conversation looked up on the first blacklist click and cached; if the lookup returns null
     * the field stays null and the next click looks it up again.
     */
    public ConversationThread blacklistEntry;
    /**
     * Assigned in onCreate; every dismiss path goes through it, and its completed flag makes
     * onBackPressed a no-op after the window has been hidden on the lock screen.
     */
    public DismissTransition transitionController;
    public ScreenStateReceiver lifecycleHelper = new ScreenStateReceiver(this, this);

    /**
     * Participants are stored as bytes from Logger2.toBytes; null participants or content add no
     * extra. SINGLE_TOP with CLEAR_TOP routes a repeat launch into onNewIntent of a running
     * instance. NEW_TASK is added only for a non-Activity context, which Android requires for
     * starting an activity from one.
     */
    public static Intent createIntent(Context context, boolean newMessageMode, RecipientList participants,
                                      boolean bringUpKeyboard, boolean autoPopupLock, boolean hideDoneActions,
                                      ArrayList<ContentSpec> content) {
        Intent intent = new Intent(context, QuickConvoActivity.class);
        intent.putExtra("newMessageMode", newMessageMode);

        if (participants != null) {
            intent.putExtra("participants", Logger2.toBytes(participants));
        }

        intent.putExtra("bringKeyboardUp", bringUpKeyboard);
        intent.putExtra("autoPopupLockedBehaviour", autoPopupLock);
        intent.putExtra("fS", hideDoneActions);
        if (content != null) {
            intent.putExtra("content", content);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Screen width minus the content's horizontal margins and the left and right padding of the
     * background drawable; for example 1080 - 48 - 12 - 12 gives 1008. A missing background leaves
     * the padding rect at zero.
     */
    @Override public int getPanelWidth() {
        View content = getMainLayout().findViewById(R.id.content);
        int horizontalMargins = ViewUtil.getHorizontalMargins(content, 0xFFFF);
        Rect rect = new Rect();
        Drawable background = content.findViewById(R.id.contentControlledHeight).getBackground();
        if (background != null) {
            background.getPadding(rect);
        }
        return ViewUtil.getScreenWidth((Context) null) - horizontalMargins - rect.left - rect.right;
    }

    /**
     * True on the lock screen or when the popup-locked preference is set; both swipe and hide
     * handling switch to a fade-out dismissal in that case.
     */
    public final boolean isKeyguardLocked() {
        return controller.isOnLockScreen() || controller.getSettings().getCached().popupLockedPref.get();
    }

    /**
     * Reads the same launch extra that onCreate uses to show the window over the lock screen; it
     * is passed on to the conversation screen by the open-app button.
     */
    public final boolean isAutoPopupLocked() {
        return getLaunchArgs().intent.getBooleanExtra("autoPopupLockedBehaviour", false);
    }

    /**
     * Built for the first participant; its type field decides in createPanel whether a
     * contact-details or an add-contact button appears.
     */
    public final IntentLauncher2 getContactActions() {
        return SystemIntents.instance.createContactIntent(asContext(), controller.getParticipants().first());
    }

    /**
     * Marking the transition completed here makes a later Back do nothing, and resets the ad
     * impression time the same way the dismiss callback does.
     */
    @Override public void onUiHidden() {
        if (isKeyguardLocked()) {
            transitionController.completed = true;
            AdEventDispatcher.get().lastImpressionTime = -100L;
        }
    }

    /**
     * The keyboard is hidden against the content view, and the system window animation is
     * suppressed because the panes run their own fade.
     */
    @Override public void finish() {
        super.finish();
        ViewUtil.hideKeyboard(asContext(), getContentView());
        overridePendingTransition(0, 0);
    }

    @Override public void onBackRequested() {
        onBackPressed();
    }

    /**
     * On the lock screen the slide gesture is turned off and the window fades out at once instead
     * of following the finger.
     */
    @Override public void onSwipeStarted() {
        if (isKeyguardLocked()) {
            DismissTransition transition = transitionController;
            transition.slideDisabled = true;
            transition.refresh();
            transitionController.dismiss(TransitionType.Fade);
        }
    }

    /**
     * The completed check stops a hidden window from marking the conversation read or starting a
     * second dismissal.
     */
    @Override public void onBackPressed() {
        if (transitionController.completed) {
            return;
        }
        controller.prepareToLeave();
        // Done and Back read the conversation; "Mark as unread" leaves through leaveUnread.
        MessageDatabase.getInstance().markConvoRead(controller.getConvoId(), null);
        transitionController.dismiss(TransitionType.Fade);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        // Done goes through onBackPressed to mark read and start the fade, then finishes right
        // away; the dismiss callback checks isFinishing so it won't finish a second time.
        if (id == R.id.done_button) {
            onBackPressed();
            finish();
        } else if (id == R.id.leave_unread_button) {
            controller.leaveUnread();
            transitionController.dismiss(TransitionType.Fade);
            finish();
        } else if (id == R.id.delete_last_button) {
            MessageActions.delete(MessageList.fromCursor(
                    MessageDatabase.getInstance().queryMessageCursor(controller.getConvoId(), 0, 1),
                    controller.getParticipants()));
            onBackPressed();
            finish();
        } else if (id == com.facebook.R.drawable.abc_text_select_handle_left_mtrl_dark) {
            // If the conversation can't be found nothing happens and the window stays open.
            if (blacklistEntry == null) {
                blacklistEntry = MessageDatabase.getInstance().getConvo(controller.getConvoId());
            }
            ConversationThread s = blacklistEntry;
            if (s != null) {
                MessageActions.blacklist(s);

                ErrorDialog toast = new ErrorDialog(asContext());
                toast.style = ErrorDialog.DEFAULT_STYLE;
                toast.setMessage(R.string.quickreply_blacklist_toast);
                // The blacklist toast is shown before leaving, so the message outlives the popup.
                toast.duration = 1;
                toast.show();

                onBackPressed();
                finish();
            }
        } else if (id == R.id.open_app_button) {
            // The conversation intent is wrapped in a MainActivity launcher intent, which forwards
            // it through its "as" extra; no read marking happens here. Posting the start with zero
            // delay runs it after the current click handling returns.
            transitionController.dismiss(TransitionType.Fade);
            finish();
            Intent intent = MainActivity.createIntent(asContext(), ConvoActivity.newIntent(asContext(), false, controller.getParticipants(), null, true, -1L, isAutoPopupLocked()));
            intent.setData(MessageDatabase.convoMessagesUri(controller.getConvoId()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContentView().postDelayed(() -> this.startActivity(intent), 0L);
        } else if (id == com.facebook.R.drawable.com_facebook_close) {
            // Calling the first participant finishes the popup without marking the conversation
            // read.
            SystemIntents.instance.callContactSafely(asContext(), controller.getParticipants().first());
            finish();
        } else if (id == R.id.contact_details_button || id == com.facebook.R.drawable.abc_ratingbar_small_material) {
            getContactActions().launch();
        } else if (id == R.id.overflow_item) {
            MiniMenu.unregisterFromBus();
        }
    }

    /**
     * Intent extras are merged into the bundle before super.onCreate so the base class sees
     * "fadingIn" and "isQR", where "isQR" is the inverse of newMessageMode.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        savedInstanceState = mergeIntentExtras(savedInstanceState);

        savedInstanceState.putBoolean("fadingIn", true);
        savedInstanceState.putBoolean("isQR", !savedInstanceState.getBoolean("newMessageMode"));
        super.onCreate(savedInstanceState);

        // The layout is bound before restoreState so the restored state has views to apply to.
        controller.bindLayout(getMainLayout());

        controller.restoreState(savedInstanceState);

        PaneAnimator panes = new PaneAnimator(getContentView());
        panes.fade(0.0f, 1.0f, null);

        // The end callback finishes unless a button path already called finish, then resets the ad
        // impression time.
        transitionController = new DismissTransition(panes, () -> {
            if (!isFinishing()) {
                finish();
            }
            AdEventDispatcher.get().lastImpressionTime = -100L;
        });

        getMainLayout().addTouchListener(new SwipeDismissHandler(asContext(), this, panes));
        // The keyboard is raised only when requested and a soft keyboard is available.
        boolean bringUpKeyboard = savedInstanceState.getBoolean("bringKeyboardUp") && CommonUtils2.isSoftKeyboardAvailable(asContext());
        controller.setupWindow(getWindow(), bringUpKeyboard);

        // When the auto-popup-locked extra is set, the window shows over the lock screen and keeps
        // the screen on.
        if (getLaunchArgs().intent.getBooleanExtra("autoPopupLockedBehaviour", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        lifecycleHelper.register();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, pairing the register call in onCreate; the closed
        // event goes out last.
        lifecycleHelper.unregister();

        App.getBus().post(new QuickConvoClosedEvent());
    }

    /**
     * The extras are read only in onCreate, so new arguments take effect through the relaunch, not
     * through this instance.
     */
    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // If activity already exists, we launch the new intent and close this
        finish();
        ((IntentLauncher) ResultRegistry.instance.getLauncher(this)).launch(intent);
    }

    @Override public void onResume() {
        super.onResume();

        // The controller is told the screen is on only when it really is, since a lock-screen
        // popup can resume with the screen off.
        if (SystemIntents.instance.isScreenOn()) {
            controller.onScreenOn();
        }
    }

    /**
     * Any slide first prepares the controller to leave, then moves the panes right by the swipe
     * fraction with the transition as callback.
     */
    @Override public void onSlide(float percent) {
        controller.prepareToLeave();
        DismissTransition transition = transitionController;
        transition.animator.slide(TransitionType.Right, percent, transition);
    }

    @Override public boolean isDragEnabled() {
        return false;
    }

    @Override public void onHomePressed() {
        onBackPressed();
        finish();
    }

    /**
     * Touch handling is limited to the controller's own hit test on the panel area.
     */
    @Override public boolean handleTouch(int x, int y) {
        return controller.isTouchInside(x, y);
    }

    @Override public void onSwipeEvent(SwipeEvent event) {
    }

    @Override public void onAnimationEnd() {
        // NO-OP
    }

    /**
     * Button ids added here are the ones onClick dispatches on. The photo, blacklist and open-app
     * buttons always appear, while the Done group is skipped when "fS" is set. Call and contact
     * buttons appear only for non-group conversations. Contact-details is added for contact type 0
     * and add-contact for type 1; any other type gets neither.
     */
    @Override public ConversationPanel createPanel(BaseFrameLayout layout) {
        boolean isGroup = controller.getParticipants().isGroup();
        IntentLauncher2 contactActions = getContactActions();

        addViewHook(controller.getParticipants());

        ActionModeMenu content = getContentHelper().getMenu();
        content.listener = this;
        content.addButton(ButtonSpec.ofIcon(R.id.contactPhoto, true), false);
        boolean hideDoneActions = getLaunchArgs().intent.getBooleanExtra("fS", false);
        if (!hideDoneActions) {
            content.addButton(ButtonSpec.ofText(R.id.done_button, R.string.quickreply_actionbar_done), true);
            content.addButton(ButtonSpec.ofText(R.id.leave_unread_button, R.string.wearable_action_label_mark_as_unread), true);
            content.addButton(ButtonSpec.ofText(R.id.delete_last_button, R.string.quickreply_actionbar_delete_last), true);
        }
        content.addButton(ButtonSpec.ofText(com.facebook.R.drawable.abc_text_select_handle_left_mtrl_dark, R.string.settings_blacklist_title), true);
        content.addButton(ButtonSpec.ofText(R.id.open_app_button, R.string.quickreply_actionbar_open_app), true);
        if (!isGroup) {
            content.addButton(ButtonSpec.ofText(com.facebook.R.drawable.com_facebook_close, R.string.quickreply_actionbar_call), true);
            if (contactActions.type == 0) {
                content.addButton(ButtonSpec.ofText(R.id.contact_details_button, R.string.contact_details), true);
            }
            if (contactActions.type == 1) {
                content.addButton(ButtonSpec.ofText(com.facebook.R.drawable.abc_ratingbar_small_material,
                        R.string.quickreply_actionbar_add_contact), true);
            }
        }
        // commit is called once after all buttons are added, before the menu is attached to the
        // panel.
        content.commit();

        QuickConvoPanel panel = new QuickConvoPanel(this);
        panel.attachMenu(content);
        return panel;
    }

    /**
     * Posted with no payload from onDestroy, so listeners learn only that a quick-reply window
     * closed.
     */
    public static class QuickConvoClosedEvent extends BaseEvent {
    }
}
