/*
 * Drives an emoji picker panel: it collects the non-empty emoji groups when constructed, shows
 * them in a vertical RecyclerView once bind attaches it to a container, and keeps a floating group
 * title pinned above the list while it scrolls or is laid out again. Long presses on a selected
 * emoji open a popup for choosing a variant. Releasing applies that choice to the pressed cell,
 * updates the favorites group and moves the emoji to the front of the recents group, saving both
 * to settings. When the emoji provider reports downloadable content, a download view replaces the
 * list. bind must run before any scroll, touch or bus event, because it creates the adapter, the
 * title view and the listeners those paths use.
 */
package com.qualezo.lib;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.ui.common.base.BaseLinearLayoutManager;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.common.plus.emojis.EmojisView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmojiGroupsPanel extends BasePresenter implements PanelView, View.OnClickListener, LongPressHandler.Callback, View.OnLayoutChangeListener {
    public PanelHost host;
    public EmojisView emojisView;
    public BaseFrameLayout root;
    public BaseButton downloadButton;

    public BaseTextView titleView;
    public ViewMeasureController config;
    /**
     * Created by the first qualifying long press and reused until onCancelled clears it; null
     * means no variant popup is active.
     */
    public PopupHelper popup;
    /**
     * True when setEmojisView was last given a non-null emoji; isWithinBounds opens the popup only
     * while this is set.
     */
    public boolean hasSelection;
    public ViewFactory container;
    public GroupsAdapter adapter;
    public BaseRecyclerView recyclerView;
    public ApiCompat session;
    public MessageSource downloadInfo;
    /**
     * Holds only groups with at least one emoji. bind hands this same list to the adapter, so
     * removals made here show up after notifyDataSetChanged.
     */
    public List<RecentList> groups;

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Which header sits at the top changes with every offset, so the pinned title is
            // recomputed on each scroll step.
            refreshStickyTitle();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public EmojiGroupsPanel(ThemedActivity activity, PanelHost host, ViewMeasureController c) {
        super(activity);
        this.host = host;
        config = c;
        session = AppState.getProvider();
        ApiCompat provider = AppState.getProvider();
        downloadInfo = provider instanceof MessageSource ? (MessageSource) provider : null;

        RecentList[] all = AppState.getInstance().getAllGroups();
        final List<RecentList> nonEmptyGroups = new ArrayList<>(all.length);
        // Groups that need loading are loaded through the provider first, so the size check sees
        // their real contents. Empty groups are dropped, so the panel may show fewer groups than
        // AppState holds.
        for (int i = 0; i < all.length; i++) {
            RecentList group = all[i];
            if (group.needsLoading()) {
                group.load(session);
            }
            boolean someVisible = group.size() > 0;
            if (someVisible) {
                nonEmptyGroups.add(group);
            }
        }
        groups = nonEmptyGroups;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public int getTopOffset(int extraOffset) {
        ConversationController c = config.host;

        // Room for the title text is added only in portrait or new-message mode. The search bar
        // then adds its content height, which is its height minus vertical padding. Example:
        // extraOffset 0 in landscape outside new-message mode, with a bar height of 56 and
        // paddings of 8 and 8, returns 40.
        extraOffset += CommonUtils2.isPortrait(getContext()) || c.isNewMessageMode() ? ViewUtil.getSearchResultTitleTextSize(getContext()) : 0;
        ViewWrapper searchBar = host.getSendAreaView();
        extraOffset += searchBar.getHeight() - searchBar.getPaddingTop() - searchBar.getPaddingBottom();
        return extraOffset;
    }

    @Override
    public boolean isAtTop() {
        // True when the list can't scroll further up, meaning the first row is fully shown.
        return !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean isCollapsible() {
        return true;
    }

    @Override
    public void setTitleVisible(boolean visible) {
        // The title is added only when it has no parent, so repeated calls with visible=true don't
        // attach it twice.
        if (visible && titleView != null && titleView.getParent() == null) {
            container.addView(titleView);
        } else if (!visible && titleView != null) {
            container.removeView(titleView);
        }
    }

    @Override
    public void onClick(View v) {
        // An ActionErrorException from opening the provider's address is shown on the activity
        // instead of propagating.
        try {
            if (v == downloadButton) {
                SystemIntents.instance.viewUrl(downloadInfo.getAddress());
            }
        } catch (ActionErrorException ex) {
            ex.show(getActivity());
        }
    }

    public void registerBus() {
        App.getBus().unregister(this);
    }

    public void onEventMainThread(AppState.EmojiException e) {
        // Bus events arrive only after bind registers the panel. Groups that have become empty are
        // removed in place, and then the adapter that shares this list is refreshed.
        for (Iterator<RecentList> it = groups.iterator(); it.hasNext(); ) {
            RecentList g = it.next();
            boolean someVisible = g.size() > 0;
            if (!someVisible) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void bind(ViewFactory r, TouchListener touchListener) {
        container = r;
        root = (BaseFrameLayout) container;

        recyclerView = (BaseRecyclerView) container.findViewById(R.id.emojiGroups);
        recyclerView.setLayoutManager(new BaseLinearLayoutManager(getContext()));

        adapter = new GroupsAdapter(getContext(), recyclerView, this, groups);
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setHasFixedSize(false);

        // Inflated without attaching it to the container; only setTitleVisible adds it there.
        titleView = (BaseTextView) getLayoutInflater().inflate(R.layout.pluspanel_emojis_group_title, container.getViewGroup(), false);

        BaseLinearLayout downloadView = (BaseLinearLayout) container.findViewById(R.id.download);
        downloadButton = (BaseButton) downloadView.findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(this);

        // While the provider is enabled, the download view shows its type text and the emoji list
        // is hidden; otherwise only the list is shown.
        boolean downloading = downloadInfo != null && downloadInfo.isEnabled();
        downloadView.setViewVisible(downloading);
        if (downloading) {
            BaseTextView downloadText = (BaseTextView) downloadView.findViewById(R.id.downloadText);
            downloadText.setText(downloadInfo.getType());
        }

        recyclerView.setViewVisible(!downloading);

        // The long-press handler, with this panel as its callback, is added before the caller's
        // touch listener.
        root.addTouchListener(new LongPressHandler(this));
        root.addTouchListener(touchListener);
        recyclerView.addOnScrollListener(new ScrollListener());
        root.addOnLayoutChangeListener(this);
        ViewThemer.getInstance().applyBackgroundColor(ThemeManager.getInstance().getAccentColor(), downloadButton);
        // Registered last, so bus events only arrive once the adapter and groups view exist.
        App.getBus().register(this, false, 0);
    }

    @Override
    public BaseFrameLayout getRoot() {
        return root;
    }

    /**
     * Inserts the emoji into the send text, then puts it first in the recents group from g.start
     * and saves the group encoded from g.start. A new emoji is inserted at g.start. One found at
     * or after start is held in scratch, shift gets start and the count of entries before it, and
     * the emoji is written back at start. Example: start 2, index 5 calls shift(2, 3).
     */
    public void addRecent(EmojiSequence emoji) {
        host.getSendText().insert(emoji.asString());

        AppState manager = AppState.getInstance();
        RecentList g = manager.getRecentsGroup();

        int index = g.indexOf(emoji);
        if (index == -1) {
            g.insert(g.start, emoji, 160);
        } else {
            int start = g.start;
            if (index >= start) {
                // already present: move it to the start of the list
                RecentList.scratch.text = g.items[index];
                g.shift(start, index - start);
                g.items[start] = RecentList.scratch.asString();
                // items were edited directly, so the cached value is reset.
                g.cache = null;
            }
        }
        manager.getSettings().recentEmojisPref.set(RecentEmojiCodec.encode(g, g.start));
    }

    /**
     * Applies the variant picked in the popup: the pressed cell's emoji is replaced with it and
     * redrawn, then favorites and recents are updated.
     */
    @Override
    public void onRelease() {
        if (popup != null) {
            EmojiSequence emoji = popup.getEmoji();
            EmojiCell cell = popup.cell;
            cell.view.replace(cell.emoji, emoji);
            cell.view.invalidate();

            AppState eManager = AppState.getInstance();
            RecentList favorites = eManager.getFavoritesGroup();

            int index = favorites.find(emoji);
            // Favorites keep only non-default tones. A new one is appended at the end, an existing
            // one is replaced in place, and a default-tone choice removes an existing entry. The
            // group is then saved from index 0.
            boolean isDefaultTone = emoji.getSkinTone() == eManager.getSettings().emojiSizePref.get();
            if (!isDefaultTone && index == -1) {
                favorites.insert(favorites.size(), emoji, Integer.MAX_VALUE);
            } else if (!isDefaultTone) {
                favorites.set(index, emoji);
            } else if (index != -1) {
                favorites.remove(index);
            }
            eManager.getSettings().diversifiedEmojisPref.set(RecentEmojiCodec.encode(favorites, 0));

            eManager = AppState.getInstance();
            EmojiSequence fallback = cell.emoji;
            RecentList recent = eManager.getRecentsGroup();

            int position;
            // Every copy of both the cell's original emoji and the chosen variant is removed from
            // recents before addRecent puts the variant at the front, so recents end up with one
            // entry for it.
            while ((position = recent.indexOf(fallback)) != -1) {
                recent.remove(position);
            }
            recent = AppState.getInstance().getRecentsGroup();
            while ((position = recent.indexOf(emoji)) != -1) {
                recent.remove(position);
            }
            addRecent(emoji);
        }
    }

    @Override
    public void onCancelled() {
        if (popup != null) {
            // Takes the popup's content off the overlay and drops the popup, so the next long
            // press builds a new one.
            popup.overlay.remove(popup.getContentView(false));

            popup = null;
        }
    }

    public void setEmojisView(EmojisView emojisView, EmojiSequence v) {
        this.emojisView = emojisView;
        hasSelection = v != null;
    }

    @Override
    public boolean isWithinBounds(int x, int y) {
        // Returns false without a popup when no emojis view is set, nothing is selected or no cell
        // is pressed. Otherwise it shows the popup for the pressed cell and returns true.
        if (emojisView == null || !hasSelection) {
            return false;
        }
        EmojiCell cell = this.emojisView.getPressedCell();

        if (cell == null) {
            return false;
        }
        if (popup == null) {
            popup = new PopupHelper(getActivity(), config.popupAnchor);
        }
        popup.show(cell);
        return true;
    }

    @Override
    public boolean handleMove(MotionEvent event) {
        // Moves go to the popup while one exists; otherwise the event is reported as not handled.
        if (popup != null) {
            return popup.handleTouch(event);
        }
        return false;
    }

    @Override
    public void onLayoutChange(View v,
                               int left,
                               int top,
                               int right,
                               int bottom,
                               int oldLeft,
                               int oldTop,
                               int oldRight,
                               int oldBottom) {
        // Child positions shift on relayout, so the pinned title is recomputed here as well as on
        // scroll.
        refreshStickyTitle();
    }

    public final void refreshStickyTitle() {
        // Nothing to update before bind has inflated the title.
        if (titleView == null) {
            return;
        }
        titleView.setViewVisible(true);
        TextItemPresenter nextGroupTextTitle = null;
        TextItemPresenter currentGroupTextTitle = null;
        EmojiGroupRow currentGroupTitle = null;

        // Scans visible rows from top to bottom. The first header at or above the list's top edge
        // is the current one. The first header below that edge is the next one and ends the scan.
        // A group row spanning y=0 supplies the name shown. Every child's view holder must be a
        // ComponentViewHolder, or the cast fails.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            BasePresenter presenter = ((ComponentViewHolder<?>) recyclerView.getChildViewHolder(child)).component;
            if (child.getTop() <= 0 && presenter instanceof TextItemPresenter && currentGroupTextTitle == null) {
                currentGroupTextTitle = (TextItemPresenter) presenter;
            } else if (child.getTop() > 0 && presenter instanceof TextItemPresenter) {
                nextGroupTextTitle = (TextItemPresenter) presenter;
                break;
            }
            if (child.getTop() <= 0 && child.getBottom() >= 0 && presenter instanceof EmojiGroupRow) {
                currentGroupTitle = (EmojiGroupRow) presenter;
            }
        }
        if (currentGroupTitle != null) {
            titleView.setText(currentGroupTitle.getGroupName());
        }

        // The pinned title is pushed up as the next header approaches: its offset is the header's
        // y minus scrollY and the title height, capped at 0. Example: a header at y 30 with
        // scrollY 0 and title height 40 gives -10, lifting the title 10 px; a header at y 100
        // gives 60, which is clamped to 0.
        float titleTranslationY = 0;
        if (nextGroupTextTitle != null) {
            titleTranslationY = CommonUtils2.clamp(nextGroupTextTitle.view.getY() - recyclerView.getScrollY() - titleView.getHeight(), -Integer.MAX_VALUE, 0);
        }
        titleView.setTranslationY(titleTranslationY);

        if (currentGroupTextTitle != null) {
            // INVISIBLE keeps the in-list header's space while the pinned copy stands in for it.
            currentGroupTextTitle.textView.setVisibility(View.INVISIBLE);
        }
        if (nextGroupTextTitle != null) {
            nextGroupTextTitle.textView.setVisibility(View.VISIBLE);
        }
        if (currentGroupTextTitle != null) {
            titleView.setLeftPadding(currentGroupTextTitle.textView.getPaddingLeft());
        }

        // At the very top the in-list header is fully visible, so the pinned title is hidden and
        // the header is shown instead.
        if (!recyclerView.canScrollVertically(-1)) {
            titleView.setViewVisible(false);
            if (currentGroupTextTitle != null) {
                currentGroupTextTitle.textView.setViewVisible(true);
            }
        }
    }
}
