package com.qualezo.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of the address book's groups: a row per group ({@link ExpandableViewHolder}, ticked
 * when all its members are picked) and, while the group is open, a row per member number
 * ({@link ContactViewHolder3}). Tapping a member toggles it in the shared selection; tapping a
 * group picks all its members, or drops them when all were picked. Groups start open.
 */
public class ContactAdapter extends RecyclerView.Adapter<ComponentViewHolder<?>>
        implements ContactViewHolder3.ClickListener, ExpandableViewHolder.ToggleListener {

    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CONTACT = 1;

    /** One contact group with its members. */
    public static class Group {
        public final long id;
        public final String title;
        public final RecipientList members;
        public boolean expanded = true;

        public Group(long id, String title, RecipientList members) {
            this.id = id;
            this.title = title;
            this.members = members;
        }
    }

    public final Context context;
    public final ObservableSelection selection;
    public final List<Group> groups = new ArrayList<>();
    /** The rows as shown: a {@link Group} for a group row, a {@link Contact} for a member row. */
    public final List<Object> rows = new ArrayList<>();

    public ContactAdapter(Context context, ObservableSelection selection) {
        this.context = context;
        this.selection = selection;
    }

    /**
     * Reads the groups and their members from the address book; it queries the provider, so it
     * runs off the main thread, and the result is shown with {@link #setGroups}.
     */
    public static List<Group> loadGroups(DbContacts contacts, boolean onlyMobile) {
        List<Group> result = new ArrayList<>();
        GroupSummaryCursor summary = contacts.getSummary();
        try {
            while (summary.cursor.moveToNext()) {
                result.add(new Group(summary.getGroupId(), summary.getTitle(),
                        contacts.queryGroupMembers(summary.getGroupId(), onlyMobile)));
            }
        } finally {
            summary.close();
        }
        return result;
    }

    public void setGroups(List<Group> newGroups) {
        groups.clear();
        groups.addAll(newGroups);
        rebuildRows();
    }

    public final void rebuildRows() {
        rows.clear();
        for (Group group : groups) {
            rows.add(group);
            if (group.expanded) {
                rows.addAll(group.members);
            }
        }
        notifyDataSetChanged();
    }

    /** The contact of a member row; null for a group row or a position outside the list. */
    public Contact getItemAt(int position) {
        if (position < 0 || position >= rows.size()) {
            return null;
        }
        Object row = rows.get(position);
        return row instanceof Contact ? (Contact) row : null;
    }

    public Group getGroupAt(int position) {
        if (position < 0 || position >= rows.size()) {
            return null;
        }
        Object row = rows.get(position);
        return row instanceof Group ? (Group) row : null;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof Group ? TYPE_GROUP : TYPE_CONTACT;
    }

    @Override
    public ComponentViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_GROUP) {
            ViewWrapper row = (ViewWrapper) inflater.inflate(R.layout.pickcontacts_group_row, parent, false);
            // The arrow must be a compat vector: the holder turns its "rotate" group.
            BaseImageView arrow = (BaseImageView) row.findViewById(R.id.expandContractButton);
            arrow.setImageDrawable(VectorDrawableCompat.create(context.getResources(),
                    R.drawable.pickcontacts_group_arrow, context.getTheme()));
            return new ExpandableViewHolder(context, row, this).getViewHolder();
        }
        ViewWrapper row = (ViewWrapper) inflater.inflate(R.layout.pickcontacts_contactslistfragment_row, parent, false);
        return new ContactViewHolder3(row, this).getViewHolder();
    }

    @Override
    public void onBindViewHolder(ComponentViewHolder<?> holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Group) {
            Group group = (Group) row;
            ExpandableViewHolder vh = (ExpandableViewHolder) holder.component;
            vh.boundPosition = position;
            vh.expanded = group.expanded;
            vh.nameView.setText(group.title);
            vh.checkBox.setChecked(selection.containsAll(group.members));
        } else {
            Contact contact = (Contact) row;
            ContactViewHolder3 vh = (ContactViewHolder3) holder.component;
            vh.checkBox.setChecked(selection.addEntryIfAbsent(contact));
            vh.displayNameView.setText(contact.rawNumber);
            vh.typeLabelView.setText(contact.label);
            vh.numberView.setText(contact.getNameOrNumber());
        }
    }

    /** A group row was tapped: all its members are picked, or dropped when all were picked. */
    public void onItemClick(ExpandableViewHolder holder) {
        Group group = getGroupAt(holder.boundPosition);
        if (group == null) {
            return;
        }
        boolean pick = !selection.containsAll(group.members);
        for (Contact member : group.members) {
            selection.addEntry(pick, member);
        }
        notifyDataSetChanged();
    }

    public void onExpand(ExpandableViewHolder holder) {
        setExpanded(holder.boundPosition, true);
    }

    public void onCollapse(ExpandableViewHolder holder) {
        setExpanded(holder.boundPosition, false);
    }

    public final void setExpanded(int position, boolean expanded) {
        Group group = getGroupAt(position);
        if (group != null && group.expanded != expanded) {
            group.expanded = expanded;
            rebuildRows();
        }
    }
}
