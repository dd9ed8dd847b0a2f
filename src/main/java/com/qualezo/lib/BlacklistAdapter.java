package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.cung.gintext.hollow.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The blacklisted conversations, one row each with the recipients' names and a tick box. Ticks are
 * kept by the recipients' key ({@link RecipientList#getName}), so they follow the entry rather
 * than the row position.
 */
public class BlacklistAdapter extends BaseCursorAdapter<MessageCursor2, View> {
    public final Set<String> selectedKeys = new HashSet<>();

    public BlacklistAdapter(Context context) {
        super(context, R.layout.settings_blacklisted_row, 0);
    }

    /** Shows these conversations in place of the current ones, closing the old cursor. */
    public void swapData(MessageCursor2 conversations) {
        changeCursor(conversations);
    }

    @Override
    public void bindItemView(View view, Context context, Object itemData) {
        BlacklistItemViewHolder holder = (BlacklistItemViewHolder) view.getTag();
        if (holder == null) {
            holder = new BlacklistItemViewHolder(view);
            view.setTag(holder);
        }
        RecipientList recipients = ((MessageCursor2) itemData).getAddress();
        holder.nameView.setText(recipients.getDisplayNames());
        holder.checkBox.setChecked(selectedKeys.contains(recipients.getName()));
    }

    /** The recipients of the ticked rows, in list order. */
    public List<RecipientList> getSelectedRecipients() {
        List<RecipientList> selected = new ArrayList<>();
        Cursor rows = cursor;
        if (!dataValid || rows == null) {
            return selected;
        }
        for (int i = 0; rows.moveToPosition(i); i++) {
            RecipientList recipients = ((MessageCursor2) rows).getAddress();
            if (selectedKeys.contains(recipients.getName())) {
                selected.add(recipients);
            }
        }
        return selected;
    }

    /** Closes the cursor; the screen calls it when it goes. */
    public void release() {
        closeCursor();
    }
}
