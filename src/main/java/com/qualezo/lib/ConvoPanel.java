/*
 * Builds and drives the title bar of the conversation screen. attach inflates the layout into a
 * container, wires the three buttons and calls refresh. update stores the conversation id and
 * recipients, and when the views exist it fills the title and shows or hides the call button;
 * before attach it only stores them, so the first refresh shows them. The active flag gates the
 * call and overflow clicks in onClick, and setActive also enables or disables those buttons once
 * they exist. The open overflow menu is kept in a field so that back can close it, and its one
 * item opens the media screen for the recipients.
 */
package com.qualezo.lib;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.convo.media.ConvoMediaActivity;

/**
 * The title bar of the full conversation screen: up, the recipients' names, call (one recipient)
 * and an overflow menu with the conversation's media. It is inactive while the recipients of a new
 * message are picked.
 */
public class ConvoPanel extends BasePresenter implements ConversationPanel, View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public static final int MENU_MEDIA = 1;

    public final ConvoActivity activity;
    public final ViewFactory contentRoot;
    public final ConversationController controller;
    public View panelView;
    public TextView titleView;
    public View upButton;
    public View callButton;
    public View overflowButton;
    public PopupMenu overflowMenu;
    public boolean active;
    public long conversationId = -100;
    /**
     * Starts as the shared empty list, so until update gives recipients the title reads as a new
     * message and no call button shows.
     */
    public RecipientList participants = RecipientList.emptyRecipients;

    public ConvoPanel(ConvoActivity activity, ViewFactory contentRoot, ConversationController controller) {
        super(activity);
        this.activity = activity;
        this.contentRoot = contentRoot;
        this.controller = controller;
    }

    /** Puts the title bar into the container. */
    public void attach(BaseFrameLayout container) {
        // Passing false leaves the inflated view unattached, so the addView on the next line is
        // its only add while it still gets the container's layout params.
        panelView = LayoutInflater.from(getContext()).inflate(R.layout.convo_panel, container, false);
        container.addView(panelView);
        titleView = (TextView) panelView.findViewById(R.id.title);
        upButton = panelView.findViewById(R.id.up_item);
        callButton = panelView.findViewById(R.id.call_button);
        overflowButton = panelView.findViewById(R.id.overflow_item);
        upButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        overflowButton.setOnClickListener(this);
        // Shows whatever update stored before the views existed.
        refresh();
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        // Before attach the buttons are null, so only the flag is kept.
        if (panelView != null) {
            callButton.setEnabled(active);
            overflowButton.setEnabled(active);
        }
    }

    @Override
    public void update(long conversationId, RecipientList participants) {
        this.conversationId = conversationId;
        // Null becomes the empty list, so the isEmpty and first calls elsewhere need no null
        // check.
        this.participants = participants == null ? RecipientList.emptyRecipients : participants;
        if (panelView == null) {
            return;
        }
        boolean none = this.participants.isEmpty();
        titleView.setText(none ? getString(R.string.convo_new_message_title) : this.participants.getDisplayNames());
        // The call button shows only when there are recipients and the list is not a group.
        callButton.setVisibility(!none && !this.participants.isGroup() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
        update(conversationId, participants);
    }

    /** A result came back (e.g. a contact was edited): names are shown again. */
    public boolean handleResult() {
        refresh();
        return true;
    }

    /** Back first closes the open overflow menu. */
    public boolean consumeBack() {
        if (overflowMenu != null) {
            overflowMenu.dismiss();
            overflowMenu = null;
            // True tells the caller that back was used up by closing the menu.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == upButton) {
            activity.close();
        } else if (v == callButton && active && !participants.isEmpty()) {
            // The active check keeps a tap from calling while inactive, even if the button was
            // never disabled.
            SystemIntents.instance.callContactSafely(getContext(), participants.first());
        } else if (v == overflowButton && active) {
            // A new menu is built on each tap. The field is cleared by the dismiss listener and by
            // consumeBack, so it only holds a menu that is still open.
            overflowMenu = new PopupMenu(getContext(), v);
            overflowMenu.getMenu().add(Menu.NONE, MENU_MEDIA, Menu.NONE, R.string.convo_menu_media);
            overflowMenu.setOnMenuItemClickListener(this);
            overflowMenu.setOnDismissListener(menu -> overflowMenu = null);
            overflowMenu.show();
        }
    }

    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        if (item.getItemId() == MENU_MEDIA && !participants.isEmpty()) {
            activity.startActivity(ConvoMediaActivity.createIntent(getContext(), participants));
            return true;
        }
        // Any other item is reported as not handled.
        return false;
    }
}
