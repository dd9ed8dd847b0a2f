/*
 * Presenter for one conversation screen. The constructor builds and cross-wires the
 * sub-controllers: send area, panel layout, message list, voice recorder, draft, suggestions and
 * recipient composer. bindView then attaches the views, and restoreState reads the participants,
 * resolves their stored thread, creates the title panel and registers the subscribers on the app
 * bus. The state they all share is participants and conversationId, where -100 marks no stored
 * thread, plus the contact caches that refreshConversation, contact changes and activity results
 * drop. After that the host drives onStart, onResume, onPause, onStop and onDestroy, and saveState
 * writes what restoreState reads back.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.SendText;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.common.base.BaseHorizontalScrollView;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements the host interfaces of its sub-controllers, so they call back into this object; many
 * methods near the end only forward to others defined here.
 */
public class ConversationController extends BasePresenter
        implements ComposeHost, ComposeBase, SelectionCallback, MessageListPresenter.MessageListHost,
        ViewTreeObserver.OnGlobalLayoutListener, VoiceRecorder.RecordingListener, ListenerView.Callback, RecipientList.Listener,
        WeakCallbackTask.Callback<ConversationLoad, Void>, LongKeyLoaderAdapter.ItemCallback {
    // -100 stands for a conversation without a stored thread
    public long conversationId = -100;
    /**
     * Set from OrientationLock events; applyOrientation pins the orientation only while this and
     * the maximized state are both true.
     */
    public boolean orientationLocked = false;
    /**
     * Saved and restored through the bundle; while true, the recipient composer stays bound, and
     * enterNewMessageMode sets it back to false.
     */
    public boolean newMessageMode;
    /**
     * Starts as the shared empty list; restoreState replaces it and registers this controller as
     * its listener, so edits to it reach onChanged.
     */
    public RecipientList participants = RecipientList.emptyRecipients;
    public ConversationPanel panel;
    /**
     * Built lazily by getSessionInfo from a copy of participants; refreshConversation sets it to
     * null so the next call rebuilds it.
     */
    public RecordList recordList;
    public ViewFactory messageListAndSendArea;
    public SuggestionController suggestionController;
    public HostActivity host;
    public SendText inputField;
    public ClientProvider chatCache;
    public ComposePanel newMessageController;
    public SendAreaPresenter bottomController;
    public ViewMeasureController layoutController;
    public MessageListPresenter messageListController;
    public BaseFrameLayout viewContainer;
    public BubbleTimestampLayout layoutHelper;
    /**
     * Filled on the first call of isOutsideScrollTargets and kept for every later call.
     */
    public View[] scrollTargets;
    public ConversationThread conversationRecord;
    public VoiceRecorder toolbarManager;
    public ThumbnailDrawableLoader recipientsTracker;
    public LazyWrapper conversationState;
    public ComposeTextController draftController;
    public ListenerView listener;

    /**
     * The order of construction matters, because each sub-controller receives objects built before
     * it. The send area needs layoutHelper, the layout controller needs the send area, and
     * suggestions need the send area, list and draft controllers. So the send area and the list
     * get their suggestion hooks only after suggestionController exists.
     */
    public ConversationController(HostActivity hostActivity,
                                  ScheduleChangeListener recipientListListener) {
        super(hostActivity);
        host = hostActivity;
        conversationState = new LazyWrapper();
        chatCache = new ClientProvider(hostActivity, conversationState);
        recipientsTracker = new ThumbnailDrawableLoader(this);
        layoutHelper = new BubbleTimestampLayout(this, recipientsTracker);
        bottomController = new SendAreaPresenter(hostActivity, this, recipientListListener, this, layoutHelper);
        layoutController = new ViewMeasureController(hostActivity, this, bottomController);
        messageListController = new MessageListPresenter(hostActivity, this, this, layoutHelper, recipientsTracker);
        toolbarManager = new VoiceRecorder(this, getActivity());
        draftController = new ComposeTextController(hostActivity, bottomController);
        suggestionController =
                new SuggestionController(hostActivity, bottomController, messageListController, draftController, this, recipientListListener);
        bottomController.setSuggestionController(suggestionController);
        messageListController.setSuggestionListener(new SuggestionListener(suggestionController));
        newMessageController = new ComposePanel(hostActivity, layoutController);
        threadLoader = new LongKeyLoaderAdapter(this);
    }

    /**
     * Assigned in the constructor with this controller as its item callback. Its cache field holds
     * the last posted task, so loadConversation can remove that task from the handler queue before
     * posting a newer one.
     */
    public final LongKeyLoaderAdapter threadLoader;
    /**
     * Set once a SIM lookup has been posted. While false, loadConversation calls
     * onItemLoaded(null) directly for an unchanged thread, so a SIM is still selected.
     */
    public boolean loadPosted;

    /**
     * Posted on the app bus by postRefresh; the RefreshEvent handler of a registered controller
     * responds by focusing the input.
     */
    public static class RefreshEvent extends BaseEvent
    {

    }

    public static void postRefresh() {
        App.getBus().post(new RefreshEvent());
    }

    /**
     * Used when the participants no longer match a stored thread: the list scrolls to its end and
     * no conversation is marked active for the dispatcher.
     */
    public void resetConversationState() {
        messageListController.scrollToEnd();
        AdEventDispatcher.get().activeConversationId = -100;
    }

    public ComposePanel getNewMessageController() {
        return newMessageController;
    }

    public ViewFactory getMessageListAndSendArea() {
        // Looked up once under rootView, so bindView must have run first.
        if (messageListAndSendArea == null) {
            messageListAndSendArea = (ViewFactory) rootView.findViewById(R.id.messageListAndSendArea);
        }
        return messageListAndSendArea;
    }

    public RecordList getSessionInfo() {
        if (recordList == null) {
            // Built from a copy of the participants, so later edits to the list do not change it
            // until the next refresh.
            recordList = RecordList.fromRecordList(RecipientList.copyOf(participants));
        }
        return recordList;
    }

    public ConversationThread getConversationRecord() {
        return conversationRecord;
    }

    public int getLayoutState() {
        return layoutController.getState();
    }

    public boolean isNewMessageMode() {
        return newMessageMode;
    }

    public void dismissNotification() {
        MessageDatabase db = MessageDatabase.getInstance();
        // Asks the store for one recent incoming message of this thread. When there is none,
        // nothing is dispatched.
        Item latest = db.toMessage(db.store.getRecentIncomingMessages(getConversationId(), 1));
        // Read again whole, with its recipients, which the notification is built for.
        Item lastMessage = latest == null ? null : db.getMessageById(latest.messageId);
        if (lastMessage != null) {
            AdEventDispatcher notifications = AdEventDispatcher.get();
            AdEventDispatcher.AdEventOptions options = new AdEventDispatcher.AdEventOptions();
            // Sent with alert off and refresh on, so the notification is rebuilt without alerting.
            options.alert = false;
            options.refresh = true;
            notifications.dispatch(lastMessage, options);
        }
    }

    @Override
    public boolean isInputActive() {
        // True in keyboard mode when the plus panel is closed or actually visible. It is false
        // outside keyboard mode, and false when the panel is marked open but not visible.
        return isKeyboardMode() && (!layoutController.panelOpen || layoutController.isPanelVisible());
    }

    /**
     * Sets newMessageMode to false, refreshes and activates the title panel, hides the recipient
     * composer, and registers the listener view on the bus, creating that view on the first call.
     * restoreState calls this only after createPanel.
     */
    public final void enterNewMessageMode() {
        newMessageMode = false;
        if (panel != null) {
            panel.update(getConversationId(), getConversation());
        }
        panel.setActive(true);
        newMessageController.hide();
        if (listener == null) {
            listener = new ListenerView(getContext(), this);
        }
        App.getBus().register(listener, false, 0);
    }

    public void restartConversation() {
        enterNewMessageMode();
        refreshConversation();
    }

    public final boolean isCompactModeAllowed() {
        // Compact mode needs both the preference on and the activity outside split screen.
        return AppPreferences.getInstance().compactModePref.isEnabled() && !getActivity().isSplitScreen();
    }

    @Override
    public void updateRecipientEditor() {
        newMessageController.updateRecipientsView(!isNewMessageMode());
    }

    @Override
    public boolean isComposeEnabled() {
        // Composing is blocked while recipients are being picked or messages are selected.
        return !newMessageController.isPickingRecipients() && !isInSelectionMode();
    }

    @Override
    public void reloadConversation() {
        // Loading runs on the resolver's handler. compute does the work there, and
        // onResult applies the result afterwards.
        MessageDatabase.getInstance().handler.post(WeakCallbackTask.create(this, new ConversationLoad(conversationId, participants)));
    }

    @Override
    public long getConversationId() {
        return conversationId;
    }

    @Override
    public void focusInput() {
        // The plus panel is closed first, then the send field gets focus.
        layoutController.hidePanel(false);
        bottomController.requestInputFocus();
    }

    @Override
    public void onRecipientsDone() {
        newMessageController.updateRecipientsView(true);
        // After recipients are confirmed, the send field takes focus only when the device should
        // show the keyboard.
        if (CommonUtils2.shouldShowKeyboard(getContext())) {
            bottomController.requestInputFocus();
        }
    }

    @Override
    public void showKeyboard() {
        bottomController.showKeyboard();
    }

    /**
     * Must run before restoreState, because it sets rootView and viewContainer, which restoreState
     * passes to createPanel and newMessageController.bind. It also registers this controller for
     * global layout passes and makes the layout controller the inset listener and measure delegate
     * of the content views.
     */
    public void bindView(ViewWrapper v) {
        rootView = v;
        v.getViewTreeObserver().addOnGlobalLayoutListener(this);
        bottomController.bindView((ViewFactory) v.findViewById(R.id.sendarea));
        ViewMeasureController viewMeasureController = layoutController;
        viewMeasureController.root = v;
        viewMeasureController.content = (ViewFactory) v.findViewById(R.id.content);
        viewMeasureController.controlledHeightContent = (ViewFactory) v.findViewById(R.id.contentControlledHeight);
        viewMeasureController.plusPanelContainer = (ViewFactory) v.findViewById(R.id.pluspanelContainer);
        ((UiInsetsAware) viewMeasureController.content).setUiInsetsListener(viewMeasureController);
        ((AlphaAware) viewMeasureController.controlledHeightContent).setOnMeasureHeightDelegate(viewMeasureController);
        messageListController.bindView((ViewWrapper) v.findViewById(R.id.messageList));
        suggestionController.bind(getMessageListAndSendArea(), layoutHelper);
        viewContainer = (BaseFrameLayout) v.findViewById(R.id.title_row_holder);
    }

    @Override
    public boolean isInSelectionMode() {
        return messageListController.isInSelectionMode();
    }

    public View[] touchTargets;

    public boolean isTouchOutside(int x, int y) {
        if (touchTargets == null) {
            // Built on the first call from the plus panel container and reused afterwards.
            touchTargets = new View[]{layoutController.plusPanelContainer.getView()};
        }
        // False when the point is on the plus panel container, or while the list has an active
        // touch or recipients are being picked; true otherwise.
        return !(ViewUtil.isPointInAnyView(x, y, touchTargets) ||
                messageListController.isTouchActive() ||
                newMessageController.isPickingRecipients());
    }

    public void setMessageListEnabled(boolean e) {
        messageListController.setEnabled(e);
    }

    @Override
    public RecipientList getConversation() {
        return participants;
    }

    @Override
    public boolean hasParticipants() {
        return !participants.isEmpty();
    }

    @Override
    public long getExistingConversationId() {
        // Maps the -100 marker to -1 for callers: a new conversation gives -1, and thread 42 gives
        // 42.
        return conversationId == -100 ? -1 : conversationId;
    }

    @Override
    public boolean isKeyboardMode() {
        // Keyboard mode is decided by the send area from its current send mode.
        return bottomController.isKeyboardMode(bottomController.getSendMode());
    }

    @Override
    public void togglePanel() {
        // Opens or closes the plus panel, then updates the list padding so its bottom follows the
        // new panel height.
        if (layoutController.panelOpen) {
            layoutController.hidePanel(true);
        }
        else {
            layoutController.openPanel();
        }
        messageListController.refreshPadding();
    }

    @Override
    public VoiceRecorder getVoiceRecorder() {
        return toolbarManager;
    }

    public void onEventMainThread(ViewMeasureController.PanelState event) {
        // Only a Maximized state may pin the orientation; any other panel state releases it.
        applyOrientation(event == ViewMeasureController.PanelState.Maximized);
    }

    /**
     * Runs on every layout pass. It computes a visibility flag from new message mode, contact
     * permission and screen size, and passes it to setViewVisibleAnimated on the title row. When
     * the row goes from visible to hidden, the list is told through onFrameHidden.
     */
    @Override
    public void onGlobalLayout() {
        boolean clientVisible = bottomController.hasContactPermission();
        boolean wasVisible = viewContainer.getVisibileAnimationDelegate().isVisible();
        boolean clientInvisible = newMessageMode || !clientVisible || CommonUtils2.isLargeScreen(getContext());
        viewContainer.setViewVisibleAnimated(clientInvisible);
        boolean isVisible = viewContainer.getVisibileAnimationDelegate().isVisible();
        if (wasVisible && !isVisible) {
            messageListController.onFrameHidden();
        }
    }

    @Override
    public SendAreaPresenter getSendArea() {
        return bottomController;
    }

    @Override
    public LazyWrapper getConversationState() {
        return conversationState;
    }

    /** The conversation shows: its notification goes (the quick reply popup may still leave it unread). */
    public void cancelNotifications() {
        long cid = this.conversationId;
        AdEventDispatcher.get().cancel(cid);
    }

    @Override
    public void onInputClicked() {
        // Tapping the input closes a visible panel, and the list padding follows.
        if (layoutController.isPanelVisible()) {
            layoutController.hidePanel(true);
        }
        messageListController.refreshPadding();
    }

    /**
     * Drops the cached contact data and session list, then resolves the thread for the
     * participants again. The list reloads only when loadConversation reports a different thread,
     * but the activity is told about the participants either way.
     */
    public final void refreshConversation() {
        this.chatCache.clear();
        conversationState.cached = null;
        recordList = null;
        if (loadConversation(participants)) {
            messageListController.reload();
        }
        getActivity().onParticipantsChanged(participants);
    }

    /**
     * Tears down the sub-controllers and panels, setting the panel references to null so later
     * code skips them. It then unregisters each bus subscriber that restoreState and
     * enterNewMessageMode registered.
     */
    public void onDestroy() {
        bottomController.onDestroy();
        layoutController.panelOpen = false;
        if (layoutController.attachmentPanel != null) {
            layoutController.attachmentPanel.onDestroy();
            layoutController.attachmentPanel = null;
        }
        if (layoutController.galleryPanel != null) {
            // The gallery panel has no destroy call here; only its loader is cancelled.
            layoutController.galleryPanel.loader.cancel();
            layoutController.galleryPanel = null;
        }
        if (layoutController.extrasPanel != null) {
            layoutController.extrasPanel.onDestroy();
            layoutController.extrasPanel = null;
        }
        messageListController.onDestroy();
        suggestionController.onDestroy();
        newMessageController.onDestroy();
        ConversationPanel conversationPanel = panel;
        if ((conversationPanel instanceof AnimatedConversationPanel)) {
            ((AnimatedConversationPanel) conversationPanel).onDestroy();
        }
        App.getBus().unregister(listener);
        App.getBus().unregister(suggestionController);
        App.getBus().unregister(draftController);
        App.getBus().unregister(this);
    }

    public void onPause() {
        // The draft is saved before the sub-controllers pause, so the text is stored while it is
        // still in place.
        draftController.saveDraft();
        bottomController.onPause();
        if (layoutController.attachmentPanel != null) {
            layoutController.attachmentPanel.onPause();
        }
        messageListController.onPause();
        // Focus is handed back to the send field after pausing.
        bottomController.requestInputFocus();
    }

    @Override
    public void clearMessageSelection() {
        messageListController.clearSelection();
    }

    public void onStop() {
        messageListController.onStop();
    }

    /**
     * Handles back in priority order. First the list (for example, ending a selection), then a
     * gallery preview that has a selection, then a visible panel, then leaving the maximized
     * state. Returns true when one of these consumes the press.
     */
    public boolean onBackPressed() {
        if (messageListController.onBackPressed()) {
            return true;
        }
        ViewMeasureController layout = layoutController;
        GalleryPanel gallery = layout.galleryPanel;
        boolean handled;
        if (gallery != null && layout.currentPanel == gallery
                && gallery.preview != null && gallery.preview.selection != null) {
            GalleryPreview preview = layout.galleryPanel.preview;
            if (preview != null) {
                preview.close(true);
            }
            handled = true;
        }
        else if (layout.isPanelVisible()) {
            layout.hidePanel(true);
            handled = true;
        }
        else if (!layout.isMaximized()) {
            layout.setPanelActive(false);
            layout.plusPanelContainer.setViewVisibleAnimated(false);
            handled = false;
        }
        else {
            layout.setMaximized(false);
            handled = true;
        }
        if (handled) {
            return true;
        }
        return newMessageMode && newMessageController.onBackPressed();
    }

    public void onResume() {
        bottomController.onResume();
        AttachmentPanel attachmentPanel = layoutController.attachmentPanel;
        if (attachmentPanel != null && layoutController.currentPanel == attachmentPanel) {
            attachmentPanel.onResume(layoutController.getContentHeight());
        }
        // The cached scale string is compared with the current density string. For example, a
        // saved "2.0" against a current "3.0" clears the cache and stores "3.0".
        IconCache iconCache = IconCache.get();
        String savedScale = iconCache.getPrefs().cachedScale.get();
        String scale = Float.toString(ScreenInfo.density);
        // The cache is dropped when the stored scale no longer matches the current one
        if (TextUtils.isEmpty(savedScale)) {
            iconCache.getPrefs().cachedScale.set(scale);
        }
        else if (!TextUtils.equals(savedScale, scale)) {
            iconCache.clear();
            iconCache.getPrefs().cachedScale.set(scale);
        }
        SparseArray<IconEntry> entries = iconCache.store.entries;
        // When the cache store has no entries, each default icon set is preloaded.
        if (entries == null) {
            IconSet[] sets = iconCache.getDefaultSets();
            for (int i = 0; i < sets.length; i++) {
                iconCache.preload(sets[i]);
            }
        }
        // Marks this conversation active for the dispatcher before cancelling its notifications.
        AdEventDispatcher.get().activeConversationId = getConversationId();
        messageListController.onResume();
        cancelNotifications();
    }

    public void onStart() {
        cancelNotifications();
    }

    /**
     * Pins the sensor orientation matching the current configuration only when the panel is
     * maximized and the lock is on: landscape gives sensor landscape, anything else gives sensor
     * portrait. Every other case returns to the user orientation.
     */
    public final void applyOrientation(boolean maximized) {
        int rotation = (maximized && orientationLocked)
                ? getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_USER;
        getActivity().setRequestedOrientation(rotation);
    }

    public void onEventMainThread(ViewMeasureController.OrientationLock event) {
        // Records the lock choice and applies it at once to the current maximized state.
        orientationLocked = event == ViewMeasureController.OrientationLock.LockOnWhenMaximized;
        applyOrientation(layoutController.isMaximized());
    }

    @Override
    public ItemProvider getPreferences() {
        return chatCache;
    }

    public void restoreState(Bundle s) {
        // The send text comes from the send area, and one height helper is shared between that
        // field and the suggestion controller.
        inputField = bottomController.getSendText();
        HeightAnimationHelper heightAnimationHelper = new HeightAnimationHelper(inputField);
        inputField.setHeightAnimationDelegate(heightAnimationHelper);
        suggestionController.setHeightAnimationHelper(heightAnimationHelper);
        // Read from the bytes saveState stored under the same key.
        participants = Logger2.fromBytes(s.getByteArray("participants"));
        // A new message starts with no participants: an empty list that the recipient field fills.
        if (participants == null) participants = new RecipientList();
        // The restored list becomes the state source, and the thread is resolved before the
        // drafts, tracker and panel use it.
        loadConversation(conversationState.source = participants);
        draftController.setParticipants(participants);
        ThumbnailDrawableLoader tracker = recipientsTracker;
        // The thumbnail loader listens to the participants. Only for a group does it get a
        // drawable map, sized to the participant count.
        tracker.rendererInfo = participants;
        tracker.rendererInfo.addListener(tracker);
        tracker.hasData = tracker.rendererInfo.isGroup();
        if (tracker.hasData) {
            tracker.drawables = new HashMap<>(tracker.rendererInfo.size());
        }
        // A queued scheduled message for these participants takes the place of the saved draft:
        // the draft is restored only when none is queued.
        ScheduledMessage scheduledMessage = ReminderManager.getInstance().queue.find(participants);
        suggestionController.setScheduledMessage(scheduledMessage);
        if (scheduledMessage == null) {
            draftController.restoreState(s);
        }
        bottomController.restoreState(s);
        // Created inside viewContainer, which bindView set.
        panel = host.createPanel(viewContainer);
        panel.setActive(false);
        messageListController.restoreState(s);
        // getBoolean returns false for a missing key, so a bundle without it leads to
        // enterNewMessageMode.
        newMessageMode = s.getBoolean("newMessageMode");
        if (newMessageMode) {
            newMessageController.bind(bottomController, rootView);
            newMessageController.restoreState(s, participants);
        }
        else {
            enterNewMessageMode();
        }
        participants.addListener(this);
        ((BaseLinearLayout) bottomController.getSendAreaLayout()).setBleedDirection(SwipeDirection.Down);
        if (getConversation().needsContactSync()) {
            Notifier.get().syncContacts();
        }
        // These registrations are undone in onDestroy.
        App.getBus().register(suggestionController, false, 0);
        App.getBus().register(draftController, false, 0);
        App.getBus().register(this, false, 0);
    }

    /**
     * Checks in this order. An active list touch gives false; picking recipients gives true; a
     * point on a scrollable recipient strip in new message mode gives false. Otherwise the result
     * is true only when the point misses the send text, send button, attach button and plus panel
     * container.
     */
    public boolean isOutsideScrollTargets(int x, int y) {
        if (messageListController.isTouchActive()) {
            return false;
        }
        if (newMessageController.isPickingRecipients()) {
            return true;
        }
        BaseHorizontalScrollView phoneChip = newMessageController.getRecipientsScroll();
        if (isNewMessageMode() && phoneChip != null && phoneChip.canScroll() && ViewUtil.isPointInView(x, y, phoneChip)) {
            return false;
        }
        if (scrollTargets == null) {
            scrollTargets = new View[]{getSendArea().getSendText(), getSendArea().getSendButton(), getSendArea().getAttachButton(),
                    this.layoutController.plusPanelContainer.getView()};
        }
        return !(ViewUtil.isPointInAnyView(x, y, scrollTargets));
    }

    public void onEventMainThread(ContactCache.ChangedEvent event) {
        // A contact change makes the cached names and settings stale, so both caches are dropped.
        conversationState.cached = null;
        chatCache.clear();
    }

    public void onEventMainThread(RefreshEvent event) {
        focusInput();
    }

    public void onEventMainThread(SettingKeys.ChangedEvent event) {
        // A settings change redraws the panel, the avatars and the list.
        panel.refresh();
        recipientsTracker.refreshDrawables();
        messageListController.onSettingsChanged();
    }

    public void onEventMainThread(SuggestionController.SuggestionEvent event) {
        // A suggestion that is no longer active, in compact mode, closes the panel and returns
        // focus to the send field.
        if (!event.active && isCompactModeAllowed()) {
            layoutController.hidePanel(false);
            bottomController.requestInputFocus();
        }
    }

    public void saveState(Bundle out) {
        // The sub-controllers write their own state first; then the two keys restoreState reads
        // are added.
        bottomController.saveState(out);
        messageListController.saveState(out);
        draftController.saveState(out);
        out.putByteArray("participants", Logger2.toBytes(this.participants));
        out.putBoolean("newMessageMode", newMessageMode);
    }

    /**
     * Looks up the stored thread whose participants match and returns whether the thread id
     * changed. No matching row gives -100. The cursor is closed on both paths, and a failure while
     * reading closes it and rethrows.
     */
    public final boolean loadConversation(RecipientList participants) {
        ConversationThread record;
        MessageCursor2 cursor = MessageDatabase.getInstance().store.getConvoByParticipants(participants);
        try {
            record = cursor.cursor.moveToNext() ? cursor.toModel() : null;
        }
        catch (Throwable e) {
            cursor.cursor.close();
            throw e;
        }
        try {
            cursor.cursor.close();
        }
        catch (Exception ignore) {
        }

        long conversationId = record == null ? -100 : record.threadId;
        // Same thread, so nothing changes. If no SIM lookup was posted, onItemLoaded(null) runs
        // now, which picks the default SIM when several exist.
        if (this.conversationId == conversationId) {
            if (!loadPosted) {
                onItemLoaded(null);
            }
            return false;
        }

        // A different thread becomes the active one and its notification is cancelled. Going from
        // a stored thread to none, for example from 42 to -100, also resets the list position.
        AdEventDispatcher.get().activeConversationId = conversationId;
        AdEventDispatcher.get().cancel(conversationId);
        if (this.conversationId != -100 && conversationId == -100) {
            resetConversationState();
        }
        // With several SIMs, any pending lookup is removed and a new one is posted at the front of
        // the database handler's queue. Its result selects the thread's SIM through onItemLoaded.
        if (PhoneNumberHelper.getInstance().hasMultipleSims()) {
            if (threadLoader.cache != null) {
                MessageDatabase.getInstance().handler.removeCallbacks(threadLoader.cache);
            }
            threadLoader.cache = WeakCallbackTask.create(threadLoader, conversationId);
            MessageDatabase.getInstance().handler.postAtFrontOfQueue(threadLoader.cache);
            loadPosted = true;
        }
        this.conversationId = conversationId;
        this.conversationRecord = record;
        return true;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        layoutController.onActivityResult(requestCode, resultCode, data);
        newMessageController.onActivityResult(requestCode, resultCode, data);
        bottomController.onActivityResult(requestCode, resultCode, data);
    }

    public void setScheduledTime(long epochMillis, CharSequence text) {
        // inputField is set in restoreState, so this works only after it.
        inputField.setText(text);
        Calendar scheduledDate = Calendar.getInstance();
        scheduledDate.setTimeInMillis(epochMillis);
        layoutController.setScheduledDate(scheduledDate);
    }

    public void applySoftInputMode(Window window, boolean withinCurrentGroup) {
        // Always resizes for the keyboard; the flag only chooses between a visible and a hidden
        // keyboard state, and with it false nothing else is done.
        window.setSoftInputMode(
                (withinCurrentGroup ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!withinCurrentGroup) {
            return;
        }
        // Only a new message with no recipients
        // shows the recipient keyboard; every other case shows the send area's.
        if (newMessageMode && participants.isEmpty()) {
            newMessageController.showKeyboard();
        }
        else {
            bottomController.showKeyboard();
        }
        // The layout controller is told about the shown keyboard after either field has requested
        // it.
        layoutController.onSoftInputShown();
    }

    @Override
    public void setChangeListener(ScheduledMessage snoozed) {
        // Passes the scheduled message to the suggestions, then closes the plus panel. With a
        // delay above zero, the flag passed is whether the content has bottom padding or the panel
        // is open; with no delay, it is the inverse of compact mode. The list then updates,
        // re-pads and scrolls to its end.
        suggestionController.onScheduledMessageChanged(layoutController.isMaximized(), snoozed);
        boolean snooze = snoozed.delay > 0;
        boolean isCompactMode = isCompactModeAllowed();
        if (snooze) {
            layoutController.hidePanel(
                    layoutController.content.getPaddingBottom() > 0 || layoutController.panelOpen);
        }
        else {
            layoutController.hidePanel(!isCompactMode);
        }
        messageListController.onScheduleChanged();
        messageListController.refreshPadding();
        messageListController.scrollToEnd();
    }

    @Override
    public CharSequence applyTemplate(CharSequence message, String template) {
        // A null or empty template returns the message unchanged. Otherwise "Hi" with template
        // "sig" gives "Hi sig" as a new snapshot.
        if (TextUtils.isEmpty(template)) {
            return message;
        }
        EditableSnapshot snapshot = new EditableSnapshot(message);
        snapshot.appendChar(' ');
        snapshot.appendString(template);
        return snapshot;
    }

    @Override
    public void onRecorded(Intent data) {
        // The recording is forwarded to the layout controller as an OK activity result with
        // request code 207, after the intent's action is set.
        layoutController.onActivityResult(207, Activity.RESULT_OK, data
                .setAction("iG"));
    }

    @Override
    public Void compute(ConversationLoad load) {
        MessageDatabase db = MessageDatabase.getInstance();
        db.contacts.fillContactDetailsList(load.participants, ImageLoader2.DEFAULT, true);
        if (conversationId != -100) {
            db.store.updateConversation(load.conversationId, load.participants);
        }
        return null;
    }

    @Override
    public void onResult(ConversationLoad load, Void result) {
        // Skipped when the activity is gone or closing. Otherwise the cached contact data is
        // dropped and the title bar, panel and avatars are redrawn.
        if (getActivity() == null || getActivity().isClosing()) {
            return;
        }
        this.chatCache.clear();
        getActivity().getTitleBar().dispatch();
        if (panel != null) {
            panel.update(getConversationId(), getConversation());
        }
        this.recipientsTracker.refreshDrawables();
    }

    @Override
    public void onChanged(RecipientList recipients) {
        refreshConversation();
        if (suggestionController.isShowing()) {
            suggestionController.hide();
            draftController.discardDraft();
        }
        ScheduledMessage snoozed = ReminderManager.getInstance().queue.find(participants);
        if (snoozed != null) {
            inputField.setInitialText(snoozed.text);
            suggestionController.showScheduledMessage(snoozed);
        }
        else {
            draftController.loadDraft();
        }
    }

    @Override
    public void onItemLoaded(Item result) {
        if (!PhoneNumberHelper.getInstance().hasMultipleSims()) {
            return;
        }
        bottomController.selectSim(
                result != null && SimManager.getInstance().findSimBySubId(result.subId) != null
                        ? result.subId : SimManager.getInstance().getDefaultSubId());
    }

    /** The conversation screen this controller runs in. */
    @Override
    public HostActivity getActivity() {
        return host;
    }

    /** Binds the screen's views; the same as bindView, under the names the screens use. */
    public void attach(ViewWrapper root) {
        bindView(root);
    }

    public void bindLayout(ViewWrapper root) {
        bindView(root);
    }

    public long getConvoId() {
        return getConversationId();
    }

    /** The participants' names joined by commas, as a shared message's title names them. */
    public String getDisplayName() {
        return participants.getDisplayNames();
    }

    public RecipientList getParticipants() {
        return participants;
    }

    /**
     * Whether a returned result concerns the conversation: an OK result (a picked contact, an
     * edited contact, an attachment) drops the cached names and avatars so they are read again.
     */
    public boolean handleActivityResult(int requestCode, int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        chatCache.clear();
        recipientsTracker.refreshDrawables();
        return true;
    }

    public boolean handleBack() {
        return onBackPressed();
    }

    public boolean isOnLockScreen() {
        android.app.KeyguardManager keyguard = (android.app.KeyguardManager) getContext().getSystemService(android.content.Context.KEYGUARD_SERVICE);
        // False when the keyguard service is unavailable.
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /** A conversation opened on its own (from a notification or another app), not from the list. */
    public boolean isStandalone() {
        return host.isTaskRoot();
    }

    public boolean isTouchInside(int x, int y) {
        // The exact inverse of isTouchOutside, with the same lazily built targets.
        return !isTouchOutside(x, y);
    }

    /** Leaves without reading: the draft is kept and the notification is posted again quietly. */
    public void leaveUnread() {
        prepareToLeave();
        dismissNotification();
    }

    /** A message was sent: the list follows it to the end. */
    public void onItemResult() {
        messageListController.scrollToEnd();
    }

    public void onPostResume() {
        // Refocuses the send field in keyboard mode, except in new message mode.
        if (isKeyboardMode() && !newMessageMode) {
            bottomController.requestInputFocus();
        }
    }

    /** The screen came on while the conversation shows: its notifications go. */
    public void onScreenOn() {
        cancelNotifications();
    }

    /** Keeps the draft before the screen finishes. */
    public void prepareToFinish() {
        draftController.saveDraft();
        // The keyboard is hidden only once a root view has been bound.
        if (rootView != null) {
            ViewUtil.hideKeyboard(getContext(), rootView.getView());
        }
    }

    /** The conversation stops being the active one, so new messages notify again. */
    public void prepareToLeave() {
        prepareToFinish();
        // With no active conversation set, the dispatcher no longer treats this thread as the one
        // on screen.
        AdEventDispatcher.get().activeConversationId = -100;
    }

    public void setupWindow(Window window, boolean showKeyboard) {
        // Forwards to applySoftInputMode, where the flag also decides which field shows the
        // keyboard.
        applySoftInputMode(window, showKeyboard);
    }

    /** An action mode bar takes the top: the plus panel closes so the list keeps its room. */
    @Override
    public void onActionModeStarted() {
        layoutController.hidePanel(false);
    }

    @Override
    public void onActionModeFinished() {
        messageListController.refreshPadding();
    }

    public Context getHostContext() {
        return host;
    }

    public ItemProvider getBubbleSpecSource() {
        // The same cache that getPreferences returns.
        return chatCache;
    }

    @Override
    public RecipientList getRecipients() {
        return participants;
    }

    @Override
    public SendAreaPresenter getDraft() {
        return bottomController;
    }

    @Override
    public LazyWrapper getSettings() {
        return conversationState;
    }

    @Override
    public long getThreadId() {
        // Gives -1 for a conversation without a stored thread.
        return getExistingConversationId();
    }

    /** The typed text stops counting as the loaded draft once the user touches the field. */
    @Override
    public void clearDraft() {
        draftController.clearDraft();
    }

    /** Whether a message of this conversation is waiting out its send delay. */
    @Override
    public boolean isSending() {
        // False when the send area has no send listener.
        return bottomController.sendListener != null && bottomController.sendListener.isSendPending();
    }

    @Override
    public boolean isReady() {
        // Ready only with at least one participant and composing allowed.
        return hasParticipants() && isComposeEnabled();
    }

    /** The plus button was pressed: the plus panel opens or closes. */
    @Override
    public void refresh() {
        togglePanel();
    }

    /** The text changed: the list's bottom padding follows the send area's new height. */
    @Override
    public void send() {
        messageListController.refreshPadding();
    }

    /** Whether the user is typing a message (what a downward fling on the list must not close). */
    public boolean isComposing() {
        return isInputActive();
    }

    public boolean isMultiSelectMode() {
        return isInSelectionMode();
    }

    /**
     * The stored conversations changed (after a send, a first message creates the thread): the
     * thread of the participants is looked up again.
     */
    @Override
    public void onRefresh() {
        refreshConversation();
    }

    /** The list was flung down past its top: the conversation closes. */
    public void onConversationClosed() {
        host.close();
    }
}
