/*
 * Keeps the compose field in step with a per-conversation draft stored in MessageDatabase. Drafts
 * are read into the field and written back when the text differs from the last known draft. Each
 * save is also posted on the app bus, so any controller showing the same conversation can adopt
 * it. While initialText, the content the screen opened with, is non-empty, drafts are neither
 * loaded nor saved. The field's text also travels through saved instance state under the key
 * dd-text.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.qualezo.lib.ui.common.SendText;
import com.qualezo.lib.ui.integration.ContentSpec;
import com.qualezo.lib.ui.main.App;

public class ComposeTextController extends BaseComponent {
    public SendAreaPresenter host;
    public RecipientList conversation;
    public boolean textCleared;
    public CharSequence draftText;
    public CharSequence initialText;

    public ComposeTextController(Context context, SendAreaPresenter host) {
        super(context);
        this.host = host;
    }

    public void setConversation(RecipientList conversation) {
        this.conversation = conversation;
    }

    /**
     * Encoded with Logger2.toBytes; restoreState decodes the same key with Logger2.fromBytes.
     */
    public void saveState(Bundle outState) {
        outState.putByteArray("dd-text", Logger2.toBytes(getCurrentText()));
    }

    public void setParticipants(RecipientList participants) {
        setConversation(participants);
    }

    /**
     * Throws the draft away: the stored draft is forgotten and the field emptied. Content the screen
     * opened with has left the field too, so drafts are saved again from here on.
     */
    public void discardDraft() {
        initialText = null;
        clearDraft();
        setText("");
        saveDraft();
    }

    public void clearDraft() {
        draftText = null;
    }

    /**
     * Drops events for other conversations, and calls setText only when the field's content
     * differs, so a field that already matches is left as it is.
     */
    public void onEventMainThread(SaveDraftEvent saveDraftEvent) {
        if (!conversation.equalsContent(saveDraftEvent.conversation))
            return;

        draftText = saveDraftEvent.text != null ? new SpannableString(saveDraftEvent.text) : null;
        if (!StringUtils.contentEquals(getCurrentText(), draftText))
            setText(draftText);
    }

    public void loadDraft() {
        RecipientList r = conversation;
        if (!TextUtils.isEmpty(initialText))
            return;

        // If the field no longer matches the last known draft, the field's text is kept and
        // draftText is forgotten; otherwise the stored snippet becomes both draftText and the
        // field's initial text.
        if (!StringUtils.contentEquals(getCurrentText(), draftText)) {
            draftText = null;
            return;
        }

        draftText = MessageDatabase.getInstance().getSnippet(conversation);
        getInputView().setInitialText(draftText);
        CharSequence text = draftText;
    }

    public void saveDraft() {
        if (!TextUtils.isEmpty(initialText))
            return;

        Spanned text = getCurrentText();
        // Text matching the last known draft is not written again.
        if (StringUtils.contentEquals(text, draftText)) {
            CharSequence text1 = draftText;
            return;
        }

        // An empty field is stored as a null draft, and a conversation with no recipients stores
        // nothing.
        if (TextUtils.isEmpty(text))
            text = null;
        if (conversation.size() != 0) {
            MessageDatabase.getInstance().saveDraft(conversation, text);
            App.getBus().post(new SaveDraftEvent(conversation, text));
        }
    }

    public final Spanned getCurrentText() {
        // While textCleared is set the field reads as empty, whatever the view holds.
        return textCleared ? new SpannedString("") : getInputView().getText();
    }

    public final SendText getInputView() {
        return host.getSendTextView();
    }

    public void restoreState(Bundle savedInstanceState) {
        // Restore priority is the saved field text, then the opening content, then the stored
        // draft. In the first case draftText is still reloaded, so saveDraft compares against the
        // stored draft.
        initialText = ContentSpec.toCharSequence(savedInstanceState.getParcelableArrayList("content"));

        Spannable inputTextRestore = Logger2.fromBytes(savedInstanceState.getByteArray("dd-text"));
        if (!TextUtils.isEmpty(inputTextRestore)) {
            draftText = MessageDatabase.getInstance().getSnippet(conversation);
            CharSequence text = draftText;
            getInputView().setText(inputTextRestore);
        }
        else {
            CharSequence text = initialText;
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
            else {
                draftText =  MessageDatabase.getInstance().getSnippet(conversation);
                setText(draftText);
            }
        }
    }

    public void setTextCleared(boolean textCleared) {
        this.textCleared = textCleared;
    }

    public final void setText(CharSequence initialText) {
        getInputView().setText(initialText);
    }

    private class SaveDraftEvent extends BaseEvent {
        public RecipientList conversation;
        public Spanned text;

        public SaveDraftEvent(RecipientList conversation, Spanned text) {
            this.conversation = conversation;
            this.text = text;
        }
    }
}
