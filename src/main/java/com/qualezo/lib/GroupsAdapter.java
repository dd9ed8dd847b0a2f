/*
 * Each group takes two adapter positions: the even position 2k is group k's title and the odd
 * position 2k+1 is its grid, so position / 2 always finds the group. Titles are inflated with the
 * panel's inflater and grids come from a new EmojiGroupRow. Binding tells the two apart by the
 * holder's component type, not by the view type.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseTextView;

import java.util.List;

/**
 * The emoji panel's list: for each group a title row (a {@link TextItemPresenter}) followed by the
 * group's grid (an {@link EmojiGroupRow}).
 */
public class GroupsAdapter extends RecyclerView.Adapter<ComponentViewHolder<?>> {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_GROUP = 1;

    public final Context context;
    public final RecyclerView recyclerView;
    public final EmojiGroupsPanel panel;
    public final List<RecentList> groups;

    public GroupsAdapter(Context context, RecyclerView recyclerView, EmojiGroupsPanel panel, List<RecentList> groups) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.panel = panel;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // Two rows per group, so a list of 3 groups gives 6 positions.
        return groups.size() * 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 5 is odd, so it is a grid row, and position / 2 = 2 makes it the grid of group
        // 2.
        return position % 2 == 0 ? TYPE_TITLE : TYPE_GROUP;
    }

    @Override
    public ComponentViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
            BaseTextView title = (BaseTextView) panel.getLayoutInflater().inflate(R.layout.pluspanel_emojis_group_title, parent, false);
            return new TextItemPresenter(context, title).getHolder();
        }
        return new EmojiGroupRow(context, panel).holder;
    }

    @Override
    public void onBindViewHolder(ComponentViewHolder<?> holder, int position) {
        RecentList group = groups.get(position / 2);
        if (holder.component instanceof TextItemPresenter) {
            TextItemPresenter title = (TextItemPresenter) holder.component;
            // The title keeps its group in config as well as showing its name.
            title.config = group;
            title.textView.setText(group.name);
        } else {
            ((EmojiGroupRow) holder.component).bind(group);
        }
    }
}
