package com.qualezo.lib;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.search.SearchResultTextView;

/**
 * One row of the message search results: the message's view, its action button (calls the
 * sender; it turns while the call starts) and the intent that opens the conversation at the
 * message.
 */
public class SearchResultRow extends BasePresenter {
    public final SearchResultTextView textView;
    public final View actionButton;
    public final AnimatedRotationHolder actionToggle;
    /** Opens the result's conversation scrolled to the message; set by {@link #bind}. */
    public Intent openIntent;

    public SearchResultRow(ViewWrapper view, SearchResultTextView textView, View actionButton) {
        super(view.getView().getContext());
        this.view = view;
        this.textView = textView;
        this.actionButton = actionButton;
        this.actionToggle = new AnimatedRotationHolder(actionButton);
    }

    /**
     * Shows the message the cursor stands on, its sender ("Me" for a sent one) before the text that
     * matched the query. A header row (id -1) is a conversation whose members matched: it shows
     * their names and opens the conversation without a message.
     */
    public void bind(MessageCursor message, String query) {
        RecipientList participants = message.getBlobData();
        if (message.getId() == -1) {
            textView.setSearchResult(null, participants.getDisplayNames(), query);
        } else {
            textView.setSearchResult(message.toMessage().getSenderName() + ":", message.getText(), query);
        }
        openIntent = ConvoActivity.newIntent(context, false, participants, null, false, message.getId(), false);
    }

    /** Whether a point in row coordinates lies on the (visible) action button. */
    public boolean isOverActionButton(float x, float y) {
        if (actionButton.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect bounds = new Rect(0, 0, actionButton.getWidth(), actionButton.getHeight());
        View rowView = view.getView();
        View v = actionButton;
        // Moves the bounds up through the parents into the row's coordinates.
        while (v != rowView && v.getParent() instanceof View) {
            bounds.offset(v.getLeft() - v.getScrollX(), v.getTop() - v.getScrollY());
            v = (View) v.getParent();
        }
        return bounds.contains((int) x, (int) y);
    }
}
