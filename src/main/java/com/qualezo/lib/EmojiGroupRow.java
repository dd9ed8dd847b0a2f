package com.qualezo.lib;

import android.content.Context;
import android.view.ViewGroup;

import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.common.plus.emojis.EmojisView;

/**
 * The grid of one emoji group in the emoji panel: its sprite pages come from the group's loader
 * (see AppState.getGroupLoader); a tapped emoji is typed and put in the recents, a pressed one that
 * takes skin tones is offered for the variant popup.
 */
public class EmojiGroupRow extends BasePresenter implements Bindable, EmojisView.Callback {
    public final EmojiGroupsPanel panel;
    public final EmojisView emojisView;
    public final ComponentViewHolder<EmojiGroupRow> holder;
    public RecentList group;

    public EmojiGroupRow(Context context, EmojiGroupsPanel panel) {
        super(context);
        this.panel = panel;
        emojisView = new EmojisView(context, null);
        emojisView.callback = this;
        BaseFrameLayout row = new BaseFrameLayout(context, null);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(emojisView);
        view = row;
        holder = new ComponentViewHolder<>(this);
    }

    /** Shows the group with the sprite pages loaded so far; the panel rebinds when more arrive. */
    public void bind(RecentList group) {
        this.group = group;
        EmojiSpriteCache loader = AppState.getInstance().getGroupLoader(group);
        emojisView.setGroup(group, loader == null ? null : loader.pages);
    }

    public String getGroupName() {
        return getString(group.name);
    }

    @Override
    public ComponentViewHolder<?> getHolder() {
        return holder;
    }

    @Override
    public void onEmojiPressed(EmojisView view, EmojiSequence emoji) {
        panel.setEmojisView(view, AppState.getProvider().accepts(emoji) ? emoji : null);
    }

    @Override
    public void onEmojiClicked(EmojiSequence emoji) {
        panel.addRecent(emoji);
    }
}
