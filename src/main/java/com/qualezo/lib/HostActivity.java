package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;

/**
 * The base of the screens that show one conversation (the full conversation screen and the quick
 * reply popup). It owns the {@link ConversationController}, hands it the lifecycle, and lets the
 * subclass build the header panel and decide how back presses and closing work.
 */
public abstract class HostActivity extends ThemedActivity implements ScheduleChangeListener {

    /** The conversation's controller; both names refer to the same instance. */
    public final ConversationController controller;
    public final ConversationController convoController;
    public boolean closing;

    public HostActivity() {
        controller = new ConversationController(this, this);
        convoController = controller;
    }

    /** Builds the header panel into the container; called while the controller restores state. */
    public abstract ConversationPanel createPanel(BaseFrameLayout container);

    /** The layout holding the message list, the send area and the plus panel. */
    public int getLayoutId() {
        return R.layout.convo_activity;
    }

    /** The launch extras merged with the saved state, which wins on a clash. */
    public Bundle prepareState(Bundle state) {
        return mergeIntentExtras(state);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(getLayoutId());
    }

    public ViewFactory getContentRoot() {
        return getMainLayout();
    }

    public Context getViewContext() {
        return this;
    }

    public boolean isClosing() {
        return closing || isDestroyedOrFinishing();
    }

    /** Whether closing goes through the alternate launcher (a conversation opened on its own). */
    public boolean usesAlternateExit() {
        return false;
    }

    public boolean isSplitScreen() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    /** The width of the screen in pixels. */
    public int getDisplayWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** The width the conversation is laid out in; the popup is narrower than the screen. */
    public int getPanelWidth() {
        return getDisplayWidth();
    }

    public int getWindowWidth() {
        return getPanelWidth();
    }

    /** Smart reply chips may take at most three quarters of the conversation's width. */
    public int getMaxSuggestionsWidth() {
        return getWindowWidth() * 3 / 4;
    }

    public ActionBarHelper getTitleBar() {
        return getActionHelper();
    }

    /** Shows the new participants in the title. */
    public void onParticipantsChanged(RecipientList participants) {
        addViewHook(participants);
        getTitleBar().dispatch();
    }

    /** The recipients are picked: new message mode ends and the conversation is shown. */
    public void onDone() {
        controller.onRecipientsDone();
        controller.restartConversation();
    }

    /** Whether a result was used; the controller sees it first. */
    public boolean handleActivityResult(int requestCode, int resultCode) {
        return controller.handleActivityResult(requestCode, resultCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.dispatchActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode);
    }

    /** Whether a back press was used up by the conversation. */
    public boolean handleBack() {
        return controller.handleBack();
    }

    @Override
    public void onBackPressed() {
        if (handleBack()) {
            return;
        }
        close();
    }

    /** Closes the screen the plain way. */
    public void closeDefault() {
        controller.prepareToFinish();
        finish();
    }

    public void close() {
        closeDefault();
    }

    @Override
    public void finish() {
        closing = true;
        super.finish();
    }

    /** Called once the conversation is no longer visible. */
    public void onUiHidden() {
        controller.prepareToLeave();
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onPause() {
        controller.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        controller.onStop();
        onUiHidden();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        controller.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.saveState(outState);
    }

    @Override
    public void onResult(Item message) {
        controller.onItemResult();
    }

    @Override
    public void onProgress(int progress) {
        controller.getSendArea().updateSendButton();
    }

    @Override
    public void onError(int messageRes) {
        ErrorDialog dialog = new ErrorDialog(this);
        dialog.setMessage(messageRes);
        dialog.markError();
        dialog.show();
    }

    /** The phone was unlocked while the conversation shows: it counts as seen again. */
    public void onUserPresent() {
        controller.onScreenOn();
    }

    /** The screen went off: the conversation stops being the one in front. */
    public void onScreenOff() {
        controller.prepareToLeave();
    }

    /** The user left for the home screen (or another app). */
    public void onHomePressed() {
        controller.prepareToLeave();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        onHomePressed();
    }
}
