package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * Runs the action mode bar of a message selection: the bar opens with the first selected message,
 * follows every change and closes (clearing the selection) when the session finishes. The delete
 * button asks for confirmation before deleting.
 */
public class ActionModeController implements AdapterCallback.Listener {
    public final ThemedActivity activity;
    public final AdapterCallback selection;
    public final Session session = new Session();
    public final DeleteConfirmController deleteConfirmation;
    public ActionModeMenu menu;
    public boolean inActionMode;

    public ActionModeController(ThemedActivity activity, AdapterCallback selection) {
        this.activity = activity;
        this.selection = selection;
        this.selection.listener = this;
        // The tip needs no change; the lid stays open until the second tap or a new selection.
        this.deleteConfirmation = new DeleteConfirmController(activity, null);
    }

    public final void resetDeleteConfirmation() {
        deleteConfirmation.reset();
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        if (session.listener == null) {
            return;
        }
        if (selectedCount == 0) {
            session.finish();
            return;
        }
        if (menu == null) {
            session.listener.createActionMode();
        }
        if (menu != null) {
            session.listener.onListChanged(menu, selectedCount, selection.adapter.getItemCount(), false);
        }
    }

    /** The selected messages, read from the store by id (messages deleted meanwhile are left out). */
    public MessageList getSelected() {
        MessageList messages = new MessageList();
        MessageDatabase database = MessageDatabase.getInstance();
        for (long id : selection.getSelectedIds()) {
            Item message = database.getMessageById(id);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** Rows show their selected state only while the bar is open. */
    public void setInActionMode(boolean inActionMode) {
        if (this.inActionMode != inActionMode) {
            this.inActionMode = inActionMode;
            selection.adapter.notifyDataSetChanged();
        }
    }

    /** "3 selected". */
    public String getTitle() {
        int count = selection.getSelectedCount();
        return activity.getResources().getQuantityString(R.plurals.message_list_selected_count, count, count);
    }

    /** One opening of the bar; finishing it closes the bar and clears the selection. */
    public class Session {
        public ActionModeProvider listener;

        public void finish() {
            ActionModeMenu open = menu;
            menu = null;
            if (open != null && listener != null) {
                listener.onActionModeDestroyed(open);
            }
            if (open != null) {
                activity.getContentHelper().finish(open);
            }
            selection.clearSelection();
        }
    }
}
