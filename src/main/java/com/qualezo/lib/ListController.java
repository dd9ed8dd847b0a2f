package com.qualezo.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.settings.sections.main.SettingsPerContactActivity;

import java.util.List;

/**
 * Ties the conversation list's selection to its rows and its floating button: selected rows show
 * as activated, the button turns into "select all" while anything is selected, and back into
 * "new conversation" when the selection empties. While anything is selected a selection bar stands
 * over the list's toolbar: per contact settings (for one conversation) and delete, which asks for
 * confirmation first.
 */
public class ListController implements AdapterCallback.Listener, ConvoRow.RowListener, View.OnClickListener, Task {
    public final ThemedActivity activity;
    public final AdapterCallback selectionHelper;
    public final ConvoListAdapter adapter;
    public final CheckableFab fab;
    public final Selection selection;
    public ActionModeMenu bar;
    public DeleteConfirmController deleteConfirmation;

    public ListController(ThemedActivity activity, AdapterCallback selectionHelper, ConvoListAdapter adapter, CheckableFab fab) {
        this.activity = activity;
        this.selectionHelper = selectionHelper;
        this.adapter = adapter;
        this.fab = fab;
        this.selection = new Selection();
        selectionHelper.listener = this;
        selection.state = selectionHelper.getSelectedCount();
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        selection.state = selectedCount;
        fab.setSelectionMode(selectedCount > 0);
        if (selectedCount == 0) {
            if (bar != null) {
                activity.getContentHelper().finish(bar);
                bar = null;
            }
            return;
        }
        if (bar == null) {
            bar = activity.getContentHelper().create();
            bar.listener = this;
            bar.addButton(ButtonSpec.create(R.id.convolist_per_contact_settings, R.string.settings_per_contact_settings_title), true);
            bar.addButton(ButtonSpec.create(R.id.delete, false, R.drawable.ic_delete_black_24dp, R.string.message_list_cab_delete, 0, true), true);
            bar.build();
            // The tip needs no change; the lid stays open until the second tap or a new selection.
            deleteConfirmation = new DeleteConfirmController(activity, null);
        }
        bar.titleView.setText(activity.getResources().getQuantityString(R.plurals.message_list_selected_count, selectedCount, selectedCount));
        bar.items.setVisible(R.id.convolist_per_contact_settings, selectedCount == 1);
        // A rebuilt bar has a new delete button; its can's lid opens on the first tap, as on the rows.
        BaseImageView deleteButton = (BaseImageView) bar.getButton(R.id.delete);
        deleteButton.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.convolist_delete_can, null));
        deleteConfirmation.attach(deleteButton);
        deleteConfirmation.reset();
    }

    @Override
    public void onClick(View v) {
        List<Long> ids = selectionHelper.getSelectedIds();
        if (v.getId() == R.id.delete) {
            deleteConfirmation.request(this);
        } else if (v.getId() == R.id.convolist_per_contact_settings && ids.size() == 1) {
            MessageCursor2 convo = MessageDatabase.getInstance().store.getConvo(ids.get(0));
            try {
                if (convo.moveToNext()) {
                    activity.startActivity(SettingsPerContactActivity.createIntent(activity, convo.getAddress(), false, true));
                }
            } finally {
                convo.close();
            }
            selectionHelper.clearSelection();
        }
    }

    /**
     * The confirmed delete of the selected conversations. Locked messages stay (with their
     * conversation) and the user is told; everything else goes.
     */
    @Override
    public void run() {
        MessageDatabase database = MessageDatabase.getInstance();
        boolean kept = false;
        for (long id : selectionHelper.getSelectedIds()) {
            IdCursorWrapper locked = database.store.getLockedMessageIds(id, true);
            boolean hasLocked;
            try {
                hasLocked = locked.cursor.moveToNext();
            } finally {
                locked.cursor.close();
            }
            kept |= hasLocked;
            ConversationThread convo = database.getConvo(id);
            database.deleteConvo(id, !hasLocked);
            if (convo != null) {
                SyncManager.getInstance().queueConversationDelete(id, convo.participants, !hasLocked);
            }
        }
        if (kept) {
            ErrorDialog dialog = new ErrorDialog(activity);
            dialog.setMessage(R.string.convolist_del_exist_locked_messages);
            dialog.duration = 1;
            dialog.show();
        }
        selectionHelper.clearSelection();
    }

    @Override
    public void onRowBound(ConvoRow row, int position) {
        row.contentView.setActivated(selectionHelper.isSelected(position));
    }

    @Override
    public String toString() {
        return "ListController[selected=" + selection.state + "]";
    }

    /** The list's selection as the rows see it, kept in {@link #selectionHelper}. */
    public class Selection {
        public final Checked checked = new Checked();
        /** How many rows are selected. */
        public int state;

        /**
         * Brings the rows back to their idle look (armed delete buttons and the like) and redraws
         * them with the current selection.
         */
        public void swipeRefresh() {
            RecyclerView list = adapter.recyclerView;
            for (int index = 0; index < list.getChildCount(); index++) {
                View child = list.getChildAt(index);
                RecyclerView.ViewHolder holder = list.getChildViewHolder(child);
                if (holder instanceof ComponentViewHolder && ((ComponentViewHolder<?>) holder).component instanceof ConvoRow) {
                    ((ConvoRow) ((ComponentViewHolder<?>) holder).component).resetState();
                }
            }
            state = selectionHelper.getSelectedCount();
            adapter.notifyDataSetChanged();
        }
    }

    /** The selected flag of each list position. */
    public class Checked {
        public void put(int position, boolean selected) {
            selectionHelper.setSelected(position, selected);
        }

        /** Unselects every row. */
        public void clear() {
            selectionHelper.clearSelection();
        }
    }
}
