package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.predictondevice.ReplyContextElement;
import com.qualezo.lib.ui.main.App;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/**
 * The smart replies offered under the newest message of a conversation, shown by the list's
 * suggestions row. The replies belong to the newest message, so a delete reloads them (with null,
 * which drops them). A tapped reply is put into the send area.
 */
public class MessageDeleter extends BasePresenter {

    /** The bubble backgrounds of the conversation by side. */
    public interface BubbleTheme {
        ThumbBackground resolve(int style);
    }

    /** Corner radius, in pixels, of each bubble background resource seen so far. */
    public static final SparseIntArray cornerRadii = new SparseIntArray();
    /** Width of a suggestion bubble's outline, in pixels. */
    public static final int strokeWidth = DensityUtil.dpToPx(1);

    public final ComposeBase host;
    /**
     * Read at every bind, so changed bubble settings are seen. Each background it gives records
     * its corner radius in cornerRadii.
     */
    public final Supplier<BubbleTheme> bubbleTheme;
    public List<SmartReplyItem> replies;
    public RecyclerView.Adapter<?> adapter;
    /** The id of the message replies were last asked for, so each message is asked about once. */
    public long askedFor = -1;
    /** The app's smart reply client, made the first time replies are asked for. */
    public static SmartReplyClient client;

    public MessageDeleter(ThemedActivity activity, ComposeBase host, ItemProvider bubbles) {
        super(activity);
        this.host = host;
        this.bubbleTheme = () -> style -> {
            ThumbBackground background = bubbles.getItem(style);
            cornerRadii.put(background.resId, background.cornerRadius);
            return background;
        };
    }

    /** A client over the on-device predictor, whose language is told by languageId. */
    public static SmartReplyClient newClient(Context context, LanguageIdTracker languageId) {
        MlAppContext app = new MlAppContext(context);
        SmartReplyPredictor predictor = new SmartReplyPredictor(app.applicationContext,
                new ConfigProvider(app.applicationContext), UsageLogger.getInstance(app));
        return new SmartReplyClient(app, new SmartReplyEngineImpl(predictor, new ModelRegistry(), new ModelTaskQueue()),
                languageId);
    }

    public static synchronized SmartReplyClient getClient(Context context) {
        if (client == null) {
            client = newClient(context, new LanguageIdTracker.Factory().create(new LanguageIdTracker.Options(null)));
        }
        return client;
    }

    /**
     * The conversation's messages were loaded (newest first): with the "suggest replies" setting
     * on, replies to a newest message that was received are asked for and shown; a newest
     * message that was sent drops the replies.
     */
    public void suggestFor(MessageCursor messages) {
        if (messages == null || !messages.moveToFirst()) {
            return;
        }
        Item newest = messages.toMessage();
        if (newest.direction != 0) {
            if (replies != null) {
                reload(null);
            }
            return;
        }
        if (newest.messageId == askedFor || TextUtils.isEmpty(newest.rawText)
                || !AppPreferences.getInstance().smartReplyPref.getValue()) {
            return;
        }
        askedFor = newest.messageId;
        List<ReplyContextElement> conversation = Collections.singletonList(
                new ReplyContextElement(newest.rawText, 1, newest.timestamp));
        getClient(getActivity()).suggestReplies(conversation)
                .addOnSuccessListener(result -> reload(((SmartReplies) result).suggestions));
    }

    public boolean isShowing() {
        return replies != null && !replies.isEmpty();
    }

    /**
     * Replaces the replies; null or an empty list hides the suggestions row. May be called from any
     * thread: the list is told on the main thread.
     */
    public void reload(List<SmartReplyItem> newReplies) {
        App.app.post(() -> {
            replies = newReplies;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** The reply's text goes into the send area, which takes the focus; the replies are used up. */
    public void onReplyClicked(SmartReplyItem reply, View view) {
        SendAreaPresenter sendArea = host.getSendArea();
        sendArea.getSendText().insert(reply.getText());
        sendArea.requestInputFocus();
        reload(null);
    }
}
