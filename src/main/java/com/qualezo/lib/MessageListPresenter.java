package com.qualezo.lib;

import android.app.AlertDialog;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.convo.MessageListLayoutManager;
import com.qualezo.lib.util.ViewUtil;

import java.text.DateFormat;
import java.util.Date;

/**
 * Presents the conversation's message list. The thread's messages are read on the database's
 * background handler, newest first, and laid out from the bottom, so adapter position 0 is the
 * newest row and "the end" of the list is position 0. The presenter also runs message selection
 * (the action mode), text selection in one bubble, the timestamp swipe and the fling that closes
 * the conversation.
 */
public class MessageListPresenter extends ScrollHost implements WeakCallbackTask.Callback<Long, MessageCursor> {
    /** Saved-state key of the selected message ids. */
    public static final String KEY_SELECTION = "messageListSelection";
    /** Height of the date bubble floating at the top of the list while it scrolls. */
    public static final int DATE_BAR_HEIGHT_DP = 32;

    public final HostActivity host;
    public final ScrollHost.MessageListHost listHost;
    public final BubbleTimestampLayout timestampLayout;
    public final ThumbnailDrawableLoader avatars;
    /** Touch handlers offered the list's touches before the list (text selection in a bubble). */
    public final DataLoader touchHandlers = new DataLoader();
    /** The smart replies shown under the newest message; dropped again after a delete. */
    public final MessageDeleter suggestions;
    public SuggestionListener suggestionListener;
    public BaseRecyclerView listView;
    public MessageListLayoutManager layoutManager;
    public MessageListAdapter adapter;
    public SpringScroller timestampScroller;
    public FlingDetector flingDetector;
    public boolean enabled = true;
    /** The list's own scroll state (RecyclerView.SCROLL_STATE_*). */
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /** Selected ids read by restoreState, applied once the first load has arrived. */
    public Bundle pendingSelection;
    /** The message the list opens at (a search result's) until it is laid out there, or -1. */
    public long initMsgId = -1L;
    public WeakCallbackTask<Long, MessageCursor> pendingLoad;
    /**
     * The store notifies a conversation's messages uri (under its conversations uri) for every
     * message saved, received or changed: the open list reloads, and a conversation whose first
     * message was just stored takes its new thread.
     */
    public final ContentObserver messagesObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            if (provider.getConversationId() == -100) {
                provider.refreshConversation();
            } else {
                reload();
            }
        }
    };

    public MessageListPresenter(HostActivity activity, ConversationController provider, ScrollHost.MessageListHost listHost,
                                BubbleTimestampLayout timestampLayout, ThumbnailDrawableLoader avatars) {
        super(activity);
        this.host = activity;
        this.provider = provider;
        this.listHost = listHost;
        this.timestampLayout = timestampLayout;
        this.avatars = avatars;
        this.selectionManager = new BubbleSelectionHandler(activity);
        this.suggestions = new MessageDeleter(activity, provider, provider.getBubbleSpecSource());
    }

    public void setSuggestionListener(SuggestionListener suggestionListener) {
        this.suggestionListener = suggestionListener;
    }

    /**
     * Sets up the list view: a bottom-up layout, the adapter, message selection with its action
     * mode, text selection in bubbles and the list's swipe gestures.
     */
    public void bindView(ViewWrapper view) {
        rootView = view;
        listView = (BaseRecyclerView) view;
        layoutManager = new MessageListLayoutManager(getContext());
        layoutManager.setReverseLayout(true);
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new MessageItemAnimator());
        adapter = new MessageListAdapter(getContext(), this, provider.getBubbleSpecSource(),
                new ChangeLogMovementMethod(listHost), timestampLayout);
        adapter.suggestionsState = suggestions;
        suggestions.adapter = adapter;
        listView.setAdapter(adapter);
        timestampLayout.recyclerView = listView;
        MessageDatabase.getInstance().resolver.contentResolver.registerContentObserver(MessageDatabase.convoUri, true, messagesObserver);

        selectionTracker = new AdapterCallback(listView, adapter);
        selectionTracker.attach();
        callbacks = new MessageListActionMode(host, provider, selectionTracker, provider, suggestions);
        callbacks.host = this;
        adapter.suggestionsHelper = callbacks;

        selectionManager.attachRecycler(this);
        touchHandlers.add(selectionManager);
        listView.setOnTouchListener((v, event) -> handleTouch(event));

        timestampScroller = new SpringScroller(getContext(), this, timestampLayout);
        listView.addTouchListener(timestampScroller);
        flingDetector = new FlingDetector(getContext(), listHost, listView);
        listView.addTouchListener(flingDetector);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Laid out at the message it was opened at: from now on the list moves as it is told,
                // once the moves to its end asked for before it showed (already posted) have passed.
                if (initMsgId != -1L && recyclerView.findViewHolderForItemId(initMsgId) != null) {
                    recyclerView.post(() -> initMsgId = -1L);
                }
            }
        });
    }

    /** A disabled list takes no touches; an enabled one offers them to the touch handlers first. */
    public final boolean handleTouch(MotionEvent event) {
        if (!enabled) {
            return true;
        }
        return touchHandlers.dispatch(event);
    }

    public BaseRecyclerView getListView() {
        return listView;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (listView != null) {
            listView.setEnabled(enabled);
        }
    }

    /**
     * Reads the current thread's messages on the database's background handler. A conversation
     * without a stored thread (-100) shows an empty list. A load still queued is cancelled.
     */
    public void reload() {
        MessageDatabase db = MessageDatabase.getInstance();
        if (pendingLoad != null) {
            db.handler.removeCallbacks(pendingLoad);
        }
        pendingLoad = WeakCallbackTask.create(this, provider.getConversationId());
        db.handler.post(pendingLoad);
    }

    @Override
    public MessageCursor compute(Long conversationId) {
        if (conversationId == -100) {
            return null;
        }
        // The whole conversation, newest first (offset 0, no limit).
        MessageCursor cursor = MessageDatabase.getInstance().queryMessageCursor(conversationId, 0, -1);
        // Counting runs the query here, off the main thread.
        cursor.getCount();
        return cursor;
    }

    /**
     * Hands the new cursor to the adapter. A list that showed its end (or had nothing yet) stays
     * at the end, so a new message comes into view.
     */
    @Override
    public void onResult(Long conversationId, MessageCursor cursor) {
        pendingLoad = null;
        if (adapter == null || conversationId != provider.getConversationId()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        boolean atEnd = !adapter.hasCursor() || isAtEnd()
                || (suggestionListener != null && suggestionListener.isMessageWaiting());
        adapter.changeCursor(cursor);
        suggestions.suggestFor(cursor);
        if (pendingSelection != null) {
            selectionTracker.restoreState(pendingSelection);
            pendingSelection = null;
        }
        if (initMsgId != -1L) {
            scrollToMessage(initMsgId);
        } else if (atEnd) {
            scrollToEnd();
        }
    }

    /** Scrolls the list so that the message with this id shows; a message no longer there is let go. */
    public void scrollToMessage(long messageId) {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (adapter.getItemId(position) == messageId) {
                listView.scrollToPosition(position);
                return;
            }
        }
        initMsgId = -1L;
    }

    /** Whether the newest row (position 0 of the bottom-up list) is in view; not while bound for a message. */
    public boolean isAtEnd() {
        return initMsgId == -1L && (layoutManager == null || layoutManager.findFirstVisibleItemPosition() <= 0);
    }

    /** Brings the newest row into view; not before a list opened at a message has shown it. */
    public void scrollToEnd() {
        if (initMsgId == -1L && listView != null && adapter != null && adapter.getItemCount() > 0) {
            listView.scrollToPosition(0);
        }
    }

    /**
     * The send area or plus panel changed height: the list shrinks or grows above it. When the list
     * showed its end, it is kept there once the new layout is done.
     */
    public void refreshPadding() {
        if (listView == null || !isAtEnd()) {
            return;
        }
        listView.post(this::scrollToEnd);
    }

    /** The list was hidden behind the recipient picker: a running swipe or text selection ends. */
    public void onFrameHidden() {
        setState(STATE_IDLE);
        selectionManager.clearSelection();
    }

    /** A message was scheduled or its schedule changed: the list reloads to show its row. */
    public void onScheduleChanged() {
        reload();
    }

    /** Bubble styles, fonts or dates may have changed: every row is bound again. */
    public void onSettingsChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isInSelectionMode() {
        return callbacks != null && callbacks.controller.inActionMode;
    }

    /** Whether a gesture of the list is running: the timestamp swipe or a text selection. */
    public boolean isTouchActive() {
        return state == STATE_DRAGGING || selectionManager.isSelecting();
    }

    public void clearSelection() {
        if (isInSelectionMode()) {
            callbacks.controller.session.finish();
        }
    }

    /** Back ends a text selection in a bubble first, then a message selection. */
    public boolean onBackPressed() {
        if (selectionManager.isSelecting()) {
            selectionManager.clearSelection();
            return true;
        }
        if (isInSelectionMode()) {
            clearSelection();
            return true;
        }
        return false;
    }

    public void onResume() {
        reload();
    }

    public void onPause() {
        selectionManager.clearSelection();
    }

    /** Leaving the screen ends the timestamp swipe so the list comes back at rest. */
    public void onStop() {
        setState(STATE_IDLE);
    }

    public void onDestroy() {
        MessageDatabase.getInstance().resolver.contentResolver.unregisterContentObserver(messagesObserver);
        if (pendingLoad != null) {
            MessageDatabase.getInstance().handler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
        selectionManager.detach();
        if (adapter != null) {
            adapter.changeCursor(null);
            adapter = null;
        }
    }

    public void saveState(Bundle out) {
        if (selectionTracker != null && isInSelectionMode()) {
            Bundle selection = new Bundle();
            selectionTracker.saveState(selection);
            out.putBundle(KEY_SELECTION, selection);
        }
    }

    /** A saved message selection comes back once the messages are loaded again. */
    public void restoreState(Bundle in) {
        pendingSelection = in.getBundle(KEY_SELECTION);
        initMsgId = in.getLong("initMsgId", -1L);
        reload();
    }

    /** The floating date bubble shows while the list scrolls. */
    @Override
    public boolean hasDateBubble() {
        return scrollState != RecyclerView.SCROLL_STATE_IDLE;
    }

    /** Whether the screen y lies on the date bubble at the top of the list while it shows. */
    public boolean isTouchOnDateBar(float y) {
        if (!hasDateBubble() || listView == null) {
            return false;
        }
        int top = ViewUtil.getScreenY(listView);
        return y >= top && y < top + DensityUtil.dpToPx(DATE_BAR_HEIGHT_DP);
    }

    /** Whether the screen point lies on the newest row (the bottom one). */
    @Override
    public boolean isPointOnFirstItem(int x, int y) {
        if (listView == null) {
            return false;
        }
        View child = layoutManager.findViewByPosition(0);
        return child != null && ViewUtil.isPointInView(x, y, child);
    }

    /**
     * Deletes the messages from a bubble's menu. Locked messages are kept; the delete runs off the
     * main thread and the smart replies are dropped after it. The menu may close at once.
     */
    @Override
    public boolean deleteMessages(MessageList messages) {
        final MessageList unlocked = messages.getUnlocked();
        if (!unlocked.isEmpty()) {
            new Thread(() -> {
                MessageActions.delete(unlocked);
                suggestions.reload(null);
            }, "deleteMessages").start();
        }
        return true;
    }

    /**
     * Shows each message's details in a dialog, as DetailsDialogBuilder lays them out: its kind,
     * the number it came from or went to, when it was sent, received and delivered, and the size of
     * an MMS part.
     */
    @Override
    public void showDetails(MessageList messages) {
        BaseLinearLayout sections = new BaseLinearLayout(getContext(), null);
        sections.setOrientation(LinearLayout.VERTICAL);
        DateFormat format = DateFormat.getDateTimeInstance();
        new DetailsDialogBuilder(sections).forEachIfEnabled(true, messages.iterator(), (details, message) -> {
            boolean received = message.direction == 0;
            MessageCursor row = MessageDatabase.getInstance().store.getMessage(message.messageId);
            DeliveryAttempt delivery = row.cursor.moveToFirst() ? row.getThread().padTo(1).get(0) : new DeliveryAttempt();
            row.cursor.close();
            details.setTitleRes(R.string.message_details_type).appendDetails(message.kind == 1 ? "MMS" : "SMS").show();
            details.setTitleRes(received ? R.string.message_details_from : R.string.message_details_to)
                    .appendDetails(received && !TextUtils.isEmpty(message.senderAddress) ? message.senderAddress : numbersOf(message.participants)).show();
            details.setTitleRes(R.string.message_details_sent)
                    .appendDetails(format.format(new Date(received ? message.mmsTimestamp : message.timestamp))).showOrClear(!received || message.mmsTimestamp > 0);
            details.setTitleRes(R.string.message_details_received).appendDetails(format.format(new Date(message.timestamp))).showOrClear(received);
            details.setTitleRes(R.string.message_details_delivered)
                    .appendDetails(format.format(new Date(delivery.getLastSentTime()))).showOrClear(!received && delivery.isDelivered());
            details.setTitleRes(R.string.message_details_size)
                    .appendDetails(message.parts.isEmpty() ? null : Formatter.formatShortFileSize(getContext(), message.parts.get(0).data.getLength()))
                    .showOrClear(message.kind == 1 && !message.parts.isEmpty());
        });
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(sections);
        new AlertDialog.Builder(host).setTitle(R.string.message_list_menu_details).setView(scroll)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The recipients' numbers, separated by commas. */
    public static String numbersOf(RecipientList recipients) {
        StringBuilder numbers = new StringBuilder();
        for (Contact contact : recipients) {
            numbers.append(numbers.length() > 0 ? ", " : "").append(contact.number);
        }
        return numbers.toString();
    }
}
