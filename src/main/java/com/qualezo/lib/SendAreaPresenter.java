/*
 * Drives the compose send area. bindView finds the child views and creates the helper controllers,
 * so it must run first. restoreState then reloads saved state, picks the hint texts, refreshes the
 * area and registers for layout and event-bus callbacks. Text edits, clicks, touches and the
 * editor's enter action all come back here, where canSend gates sendMessage, which builds a
 * ScheduledMessage and hands it to ReminderManager. Bus events about queued, sent, failed or
 * delivered messages act only when they match the host's current recipients. onDestroy and
 * unregisterFromBus detach the presenter from the bus.
 */
package com.qualezo.lib;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.SendText;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.common.sendarea.PlusPanelButton;
import com.qualezo.lib.ui.common.sendarea.RhsButton;
import com.qualezo.lib.ui.common.sendarea.SignatureText;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.util.Calendar;

public class SendAreaPresenter extends BasePresenter
                               implements View.OnClickListener, TextWatcher,
                                          PanelHost, View.OnTouchListener,
                                          TextView.OnEditorActionListener,
                                          ViewTreeObserver.OnGlobalLayoutListener,
                                          ActionMode.Callback
{

    /**
     * An extra gate for canSend, changed through setSendEnabled. It starts true, so at first
     * sending depends only on the text and the host.
     */
    public boolean sendEnabled = true;
    public PlusPanelButton plusButton;
    public SendText sendText;
    public SignatureText signatureText;
    public RhsButton rhsButton;
    public BaseImageView scheduledIndicator;
    /**
     * Supplies the recipients, thread id, settings, preferences and voice recorder; most actions
     * here read through it.
     */
    public ComposeHost host;
    public SendListener sendListener;
    public SelectionCallback actionModeHost;
    /**
     * Created in bindView. A time set on it becomes the message's delayUntil and is saved under
     * "whenToSend".
     */
    public ScheduleSendController scheduler;
    public SendHintController hintController;
    public ResultListener notifier;
    public SimCardChooser simChooser;
    public BubbleTimestampLayout sendAreaState;
    public SendDelayProgressBackground attachmentPanel;
    public RecipientLookup recipientHelper;

    /**
     * Only stores collaborators. The view fields and controllers stay null until bindView runs, so
     * methods that touch them must not be called before that.
     */
    public SendAreaPresenter(ThemedActivity activity, ComposeHost host, ResultListener notifier, SelectionCallback actionModeHost, BubbleTimestampLayout sendAreaState) {
        super(activity);
        this.host = host;
        this.notifier = notifier;
        this.actionModeHost=actionModeHost;
        this.sendAreaState = sendAreaState;
    }

    public SignatureText getSignatureText() {
        return this.signatureText;
    }

    public SimCardChooser getSimChooser() {
        return simChooser;
    }

    /**
     * Fills in the current recipients' stored details (a group's name), then refreshes the
     * signature, right-hand button, hint and host. The draft is ComposeTextController's to save.
     */
    public void reloadSendArea() {
        // Loads the stored recipient details before the refreshes that follow.
        MessageDatabase.getInstance().fillRecipientMeta(host.getRecipients());
        updateSignatureView();
        setRhsVisible(true);
        updateSendButton();
        hintController.refresh();
        host.send();
        updateSendHint();
    }

    @Override
    public void hidePlusPanel() {
        if (plusButton != null) plusButton.collapse();
    }

    public boolean hasContactPermission() {
        return hasPermission(view);
    }

    public final EntityRef getSignatureData() {
        // A signature id set in the send preferences wins; otherwise the default recipients'
        // contact supplies the id. The syncer resolves the id to the entry whose label is used as
        // signature text.
        long id = getSendPrefs().signatureId.isSet() ? getSendPrefs().signatureId.get() : MessageDatabase.getInstance().getContactFor(RecipientList.defaultRecipients).signatureId.get();
        return MessageDatabase.getInstance().syncer.find(id);

    }

    /**
     * Builds one ScheduledMessage from the current text and hands it to ReminderManager. Nothing
     * is sent if canSend() fails or the default-SMS request returns false. With "Close keyboard
     * after sending" on, the keyboard closes.
     */
    public final void sendMessage() {
        // Fails on empty or invalid text, on a host that is not ready, or after
        // setSendEnabled(false).
        if (!canSend()) return;

        RecipientList recipients = host.getRecipients();
        // Recipients that cannot be served without the default SMS app trigger a request for it; a
        // false answer stops here and nothing is scheduled.
        if (!recipients.canSendWithoutDefaultApp()) {
            if (!SystemIntents.instance.requestDefaultSms(getActivity())) {
                return;
            }
        }

        Spannable text = StringUtils.toSpannable(sendText.getText());

        // The delay is made absolute. With a 5 second setting delayMillis is 5000, and for a send
        // started at time T it becomes T + 5000; a 0 setting stays 0.
        int sendDelay = getSendPrefs().sendDelaySeconds.get();
        long delayMillis = 1000 * sendDelay;

        if (delayMillis > 0) {
            long initiationTime = sendListener.getSendStartTime();
            delayMillis = initiationTime + delayMillis;
        }

        // The written timestamp is the current time, separate from the send start time used as the
        // delay base.
        long timestampToBeWritten = System.currentTimeMillis();
        long threadId = host.getThreadId();

        CharSequence signatureText = null;

        EntityRef sigData = getSignatureData();
        // A signature is used only when signatures are enabled and the resolved entry is not
        // empty.
        String signature = isSignatureEnabled() && !sigData.isEmpty() ? sigData.label : null;
        if (!TextUtils.isEmpty(signature)) {
            signatureText = host.applyTemplate(text, signature);
            // When isPrimarySenderRequired holds for the recipients and the templated text, the
            // signature goes on the last text segment instead of the whole text, and the message
            // is rebuilt around it.
            if (ScheduledSendHandler.getInstance().isPrimarySenderRequired(recipients, signatureText)) {
                MessageSegments designer = new MessageSegments();
                designer.parse(text);
                // finds the last segment with content and adds the signature to that
                MessageSegment english = null;
                int size = designer.size();
                // Scans from the end, so with segments [text, attachment, text] the signature is
                // applied to the one at index 2.
                for (int i = size - 1; i >= 0; i--) {
                    MessageSegment currentSegment = designer.get(i);
                    if (currentSegment.isText()) {
                        english = currentSegment;
                        break;
                    }
                }
                if (english == null) { // there is no text segment to append the signature to
                    signatureText = text;
                }
                else {
                    english.text = host.applyTemplate(english.text, signature);
                    EditableSnapshot builder = new EditableSnapshot();
                    for (MessageSegment segment : designer) {
                        // Each non-text segment becomes a single "-" carrying its span, so it
                        // keeps its place in the rebuilt text.
                        if (segment.isText()) builder.appendWithSpan(segment.text);
                        else builder.appendSpanned("-", segment.span);
                    }
                    signatureText = builder;
                }

            }
        } else {
            // Without a signature the signed version is just the plain text.
            signatureText = text;
        }

        // 0 means no scheduled time; otherwise it is the calendar's time in epoch milliseconds.
        long delayUntil = 0L;
        if (scheduler.hasScheduledTime()) {
            Calendar c = scheduler.scheduledTime;
            delayUntil = c.getTimeInMillis();
        }

        // The message carries both the plain text and the signed version, plus the SIM
        // subscription resolved by the chooser.
        ScheduledMessage newMessage = new ScheduledMessage(delayMillis, timestampToBeWritten, threadId, recipients, text, signatureText, delayUntil, simChooser.resolveSubId());
        // The host is attached to the new message before ReminderManager receives it.
        host.setChangeListener(newMessage);
        ReminderManager.getInstance().schedule(newMessage);
        if (AppPreferences.getInstance().closeKeyboardPref.getValue()) {
            sendText.hideKeyboard();
        }
    }

    /**
     * All four conditions must hold; for example, a ready host with valid text still cannot send
     * after setSendEnabled(false).
     */
    public final boolean canSend() {
        return !sendText.isTextEmpty() && sendText.hasValidContent() && host.isReady() && sendEnabled;
    }

    /**
     * Needs both the preference switch and at least one stored signature.
     */
    public final boolean isSignatureEnabled() {
        return getSendPrefs().signatureEnabled.isOn() && MessageDatabase.getInstance().syncer.hasSignatures();
    }

    public void updateSendButton() {
        // && binds tighter than ||, so the button is enabled whenever its second choice is
        // selected. With the first choice it is enabled only while canSend holds.
        rhsButton.setEnabled(rhsButton.isSecondSelected() || rhsButton.isFirstSelected() && canSend());
    }

    /**
     * Unresolved recipients start a lookup. The hint is set right away, and the
     * RecipientLookup.UpdatedEvent handler refreshes it later.
     */
    public final void updateSendHint() {
        RecipientList recipients = host.getRecipients();
        SendText sendText = this.sendText;

        if (!recipients.isResolved()) {
            recipientHelper.lookup(recipients);
        }
        sendText.setFancySendHint(recipients);
    }

    public final void updateSignatureView() {
        SignatureText signature = signatureText;
        // Visibility follows isSignatureEnabled; the text and the hint controller are updated only
        // while the view is visible.
        signature.setViewVisible(isSignatureEnabled());
        if (signature.isViewVisible()) {
            EntityRef sigData = getSignatureData();
            // An empty entry shows the tap-to-set prompt instead of a label.
            signature.setText((sigData.isEmpty() ? getString(R.string.sendarea_tap_signature) : sigData.label).trim());
            SendHintController hc = hintController;
            String sig = sigData.isEmpty() ? null : sigData.label;
            // The hint controller is refreshed only when its signature really changes;
            // TextUtils.equals handles a null on either side.
            if (!TextUtils.equals(hc.signature, sig)) {
                hc.signature = sig;
                hc.refresh();
            }
        }


    }

    @Override
    public void resetPlusPanel() {
        plusButton.expand();
    }

    @Override
    public ViewWrapper getSendAreaView() {
        return view;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is forwarded; resultCode and data are not used.
        SystemIntents.instance.onResultCode(requestCode);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit closes an open mini menu. The button choice, its enabled state and the hint
        // then follow the new text.
        MiniMenu.unregisterFromBus();

        setRhsVisible(true);
        updateSendButton();
        hintController.refresh();

        host.send();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The result comes from ViewUtil.isBelowScreenThreshold for the given view;
     * hasContactPermission passes the bound send-area view.
     */
    public boolean hasPermission(ViewWrapper view) {
        return ViewUtil.isBelowScreenThreshold(getContext(), view);
    }

    @Override
    public SendText getSendText() {
        return sendText;
    }

    /**
     * Re-evaluates the button at once, so the change shows without waiting for an edit.
     */
    public void setSendEnabled(boolean enabled) {
        sendEnabled = enabled;
        updateSendButton();
    }

    public void setRhsVisible(boolean hasDraft) {
        // Index 1 only when the field is empty and voice memos are enabled, otherwise 0; the
        // hasDraft value is passed through unchanged.
        rhsButton.setIndex(sendText.isTextEmpty() && AppPreferences.getInstance().enableVoiceMemosPref.isOn() ? 1 : 0, hasDraft);
    }

    @Override
    public ScheduleSendController getScheduler() {
        return scheduler;
    }

    public void selectSim(int id) {
        // -1 leaves the current SIM selection as it is.
        if (id != -1) {
            simChooser.setSelectedSubId(id);
        }
    }

    @Override
    public void clearSendText() {
        sendText.clearText();
    }

    @Override
    public void focusSendText() {
        sendText.requestTextFocus();
    }

    @Override
    public void onClick(View v) {
        // Any click closes an open mini menu first.
        MiniMenu.unregisterFromBus();
        if (v == plusButton) {
            host.refresh();
        }
        else if (v == signatureText) {
            // When hasContactPermission is false the click only focuses the text field. Otherwise
            // a SignatureDialog opens with the recipients serialized under "contacts".
            if (!hasContactPermission()) {
                focusSendText();
            } else {
                SignatureDialog signatureDialog = new SignatureDialog();
                Bundle args = new Bundle();
                args.putByteArray("contacts", Logger2.toBytes(host.getRecipients()));
                signatureDialog.setArgs(args);
                signatureDialog.show(getActivity());
            }
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode be created; the host is told it has started and, in
        // onDestroyActionMode, that it has finished.
        actionModeHost.onActionModeStarted();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false; //do nothing
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false; //do nothing
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionModeHost.onActionModeFinished();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean eventHandled = false;
        // Enter is handled only with the send-using-enter preference on. While a delayed send is
        // pending, it cancels the queued message for these recipients instead of sending.
        if (Logger2.isEnterAction(actionId, event) && AppPreferences.getInstance().sendUsingEnterPref.isOn()) {
            if (sendListener.isSendPending()) {
                ReminderManager rem = ReminderManager.getInstance();
                ScheduledMessage toCancel = rem.queue.find(host.getRecipients());
                if (toCancel != null) {
                    rem.remove(toCancel);
                }
            }
            else if (canSend()) {
                sendMessage();
            }

            // The key counts as handled even when nothing was sent or cancelled, so the editor
            // does not act on it further.
            eventHandled = true;
        }

        return eventHandled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A finger going down anywhere closes an open mini menu.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            MiniMenu.unregisterFromBus();
        }

        if (action == MotionEvent.ACTION_UP) {
            if (v == signatureText || v == sendText) {
                // Lifting a finger on the signature or the text field clears the host's draft.
                host.clearDraft();
            }
            if (v == signatureText) focusSendText();

            // Uses raw screen coordinates, so lifting the finger after sliding off the button does
            // not count as a press.
            boolean pointInView = ViewUtil.isPointInView(event.getRawX(), event.getRawY(), v);

            // With no pending message, a release on the button sends and plays a click. With one
            // pending, the delay is skipped by cancelling it and sending it right away.
            if (v == rhsButton && pointInView && rhsButton.isFirstSelected()) {
                ScheduledMessage toSend = sendListener.getPendingMessage();
                if (toSend == null) {
                    sendMessage();
                    rhsButton.playSoundEffect(SoundEffectConstants.CLICK);
                }
                else {
                    ReminderManager rm = ReminderManager.getInstance();
                    rm.cancel(toSend);
                    rm.send(toSend);
                }
            }
        }
        else if (action == MotionEvent.ACTION_DOWN && v == signatureText) return true; // consume the down event on the signature

        // In voice mode every touch event goes to the recorder; without RECORD_AUDIO a permission
        // request (code 1020) is made instead, once per press on its down event.
        if (v == rhsButton && rhsButton.isSecondSelected()) {
            if (App.app.havePermission(Manifest.permission.RECORD_AUDIO)) {
                host.getVoiceRecorder().handleTouch(v, event);
            } else if (action == MotionEvent.ACTION_DOWN) {
                PermissionCompat.request(getActivity(), new String[] { Manifest.permission.RECORD_AUDIO }, 1020);
            }
        }

        // Returns false, so the views still run their own touch handling; only a down on the
        // signature is consumed earlier.
        return false;
    }

    @Override
    public void onGlobalLayout() {
        // Extends the send text's touch area over the send area
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The delegate covers the strip from the text field's bottom edge to the bottom of the
        // send area, between the field's left and right edges. For example, with the area at
        // screen y 1000, the field's bottom at 1080 and an area height of 150, the rectangle spans
        // y 80 to 150 in the area's coordinates.
        Rect touchRect =  new Rect(
                ViewUtil.getScreenX((ViewWrapper) sendText) - ViewUtil.getScreenX(view), //left
                ViewUtil.getScreenBottom((ViewWrapper) sendText) - ViewUtil.getScreenYOfView(view) , //top
                ViewUtil.getScreenRight((ViewWrapper) sendText) - ViewUtil.getScreenX(view), //right
                view.getHeight()//bottom
        );
        view.setTouchDelegate(new TouchDelegate(touchRect, sendText));
    }

    /**
     * Clears the host settings' cache before the signature view reads them again through
     * getSendPrefs.
     */
    public void onEventMainThread(SettingKeys.ChangedEvent p) {
        host.getSettings().cached = null;
        updateSignatureView();
    }

    public void onEventMainThread(ReminderManager.ReminderDeliveredEvent p) {
        // Each bus handler acts only when the event matches this conversation's recipients.
        if (p.matches(host.getRecipients())) {
            // A delivered reminder clears the schedule and hides its indicator with an animation.
            scheduler.setScheduledTime((Calendar)null);
            scheduledIndicator.setViewVisibleAnimated(false);
        }
    }

    public void onEventMainThread(ReminderManager.MessageErrorEvent p) {
        if (p.matches(host.getRecipients())) {
            notifier.onError(R.string.send_problem);
        }
    }

    public void onEventMainThread(ReminderManager.MessageSentEvent p) {
        if (p.matches(host.getRecipients())) {
            notifier.onStart();
        }
    }

    public void onEventMainThread(ReminderManager.MessageQueuedEvent p) {
        if (p.matches(host.getRecipients())) {
            notifier.onResult(p.message);
        }
    }

    public void onEventMainThread(ConversationObserver.RefreshEvent p) {
        updateSendHint();
    }

    public void onEventMainThread(RecipientLookup.UpdatedEvent p) {
        updateSendHint();
    }

    public void unregisterFromBus() {
        App.getBus().unregister(this);
    }

    public void clearRecipientCache() {
        recipientHelper.cache.clear();
    }

    public void refreshSendHint() {
        updateSendHint();
    }

    public final SettingKeys getSendPrefs() {
        // Every send preference is read through the host's cached settings.
        return host.getSettings().getCached();
    }

    public PlusPanelButton getPlusPanelButton() {
        return plusButton;
    }

    public RhsButton getRhsButton() {
        return rhsButton;
    }

    public SendDelayProgressBackground getAttachmentPanel() {
        return attachmentPanel;
    }

    public SendText getSendTextView() {
        return sendText;
    }

    public void saveState(Bundle outState) {
        // The schedule is saved only when one is set, so "whenToSend" may be missing on restore.
        // The field state and the SIM choice are always saved.
        if (scheduler.hasScheduledTime()) {
            Calendar c = scheduler.scheduledTime;
            outState.putLong("whenToSend", c.getTimeInMillis());
        }
        sendText.saveState(outState);
        outState.putInt("subId", simChooser.selectedSubId);
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Must run before restoreState and any handler. It fills every view field and creates the
     * hint, SIM, schedule, attachment and recipient helpers.
     */
    public void bindView(ViewFactory view) {
        this.view = view;
        plusButton = (PlusPanelButton) view.findViewById(R.id.plus_button);
        sendText = (SendText) view.findViewById(R.id.send_text);
        signatureText = (SignatureText) view.findViewById(R.id.signature);
        rhsButton = (RhsButton) view.findViewById(R.id.rhs_button);
        scheduledIndicator = (BaseImageView) view.findViewById(R.id.scheduled_indicator_overlay);
        hintController = new SendHintController(getActivity(), sendText, host);
        hintController.textView = (BaseTextView) view.findViewById(com.facebook.R.drawable.messenger_bubble_large_white);

        simChooser = new SimCardChooser((ThemedActivity) getActivity());
        simChooser.bindView(view.findViewById(R.id.sim_chooser));

        BubbleTimestampLayout sendAreaState = this.sendAreaState;
        // Hands the plus button, the button holder and the SIM chooser to the shared send-area
        // state.
        sendAreaState.plusPanelButton = plusButton;
        sendAreaState.statusView = (ViewWrapper) view.findViewById(R.id.rhsButtonHolder);
        this.sendAreaState.panelHost = simChooser;

        plusButton.setOnClickListener(this);

        sendText.setOnEditorActionListener(this);
        sendText.setTextChangedListener(this);
        sendText.setOnTouchListener(this);
        sendText.setBubbleSpecSource(host.getPreferences());
        sendText.setCustomSelectionActionModeCallback(this);
        // The field gets a height limit of 0.3 and 35dp converted to pixels.
        sendText.setHeightLimits(0.3, DensityUtil.dpToPx(35));

        signatureText.setOnClickListener(this);
        signatureText.setOnTouchListenerForBlankPart(this);

        rhsButton.setOnTouchListener(this);
        rhsButton.setSimChooser(simChooser);

        scheduler = new ScheduleSendController(scheduledIndicator);

        attachmentPanel = new SendDelayProgressBackground((ThemedActivity) getActivity(), view);

        recipientHelper = new RecipientLookup(getContext());

        // Excludes the field and its descendants from autofill on API 26 and later, where this
        // constant exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        scheduler.restoreState(savedInstanceState);
        sendText.restoreState(savedInstanceState);
        simChooser.restoreState(savedInstanceState);

        // A true "isQR" flag picks the reply wording for the recipient hints. Both sets hold six
        // entries in the same order, and only the second to fourth entries differ.
        sendText.setFancyHints(savedInstanceState.getBoolean("isQR", false)
                ? new int[] {
                R.string.send_hint,
                R.string.reply_hint_with_recipient,
                R.string.reply_hint_with_recipient_and_other,
                R.string.reply_hint_with_recipient_and_others,
                R.string.send_hint_with_shorter_recipient_and_other,
                R.string.send_hint_with_shorter_recipient_and_others
        } : new int[] {
                R.string.send_hint,
                R.string.send_hint_with_recipient,
                R.string.send_hint_with_recipient_and_other,
                R.string.send_hint_with_recipient_and_others,
                R.string.send_hint_with_shorter_recipient_and_other,
                R.string.send_hint_with_shorter_recipient_and_others
        });
        // The button is first set with false; reloadSendArea then sets it again with true after
        // the rest of the refresh.
        setRhsVisible(false);
        reloadSendArea();
        // onGlobalLayout removes this listener on its first pass, so the touch area is computed
        // once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Registering last means bus handlers run only after the views have been restored and
        // refreshed.
        App.getBus().register(this, false, 0);
    }

    /** The smart reply suggestions shown over the send area. */
    public SuggestionController suggestionController;

    public void setSuggestionController(SuggestionController suggestionController) {
        this.suggestionController = suggestionController;
    }

    public SendText getInputView() {
        return sendText;
    }

    public View getSendButton() {
        return rhsButton;
    }

    public View getAttachButton() {
        return plusButton;
    }

    /** The send area's own layout (bound in bindView). */
    public ViewWrapper getSendAreaLayout() {
        return view;
    }

    public void requestInputFocus() {
        focusSendText();
    }

    public void showKeyboard() {
        sendText.showKeyboard();
    }

    /** {@link #MODE_KEYBOARD} while the send field has the focus, else {@link #MODE_PANEL}. */
    public int getSendMode() {
        return sendText.hasFocus() ? MODE_KEYBOARD : MODE_PANEL;
    }

    public boolean isKeyboardMode(int sendMode) {
        return sendMode == MODE_KEYBOARD;
    }

    public static final int MODE_KEYBOARD = 0;
    public static final int MODE_PANEL = 1;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /** Back on screen: the signature, the send button and the hint may have changed meanwhile. */
    public void onResume() {
        updateSignatureView();
        setRhsVisible(true);
        updateSendButton();
        updateSendHint();
    }

    /** Leaving the screen closes an open mini menu. */
    public void onPause() {
        MiniMenu.unregisterFromBus();
    }

    public void onDestroy() {
        // Undoes the bus registration made in restoreState.
        App.getBus().unregister(this);
    }
}
