package com.qualezo.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

/**
 * A row of a support search list (settings_support_row): the title of a help article or forum
 * suggestion, and its body, shown when the row is opened. Clicking the row goes to the row
 * listener (which opens or closes it). Forum rows (made with a result listener) also show the vote
 * count and the vote toggle; clicking the toggle hands the row to the result listener, which
 * votes. The toggle is on for the ids kept in the search view's stored id set.
 */
public class RequestDialog extends BasePresenter
        implements Bindable, SearchCallback.ItemView<BaseArticle>, View.OnClickListener {
    public final RowClickListener rowListener;
    public final ResultListener resultListener;
    public final BaseTextView titleView;
    public final BaseTextView bodyView;
    public final BaseTextView voteCountView;
    public final FavoriteToggle favoriteToggle;
    public final Detail detailView;
    public final ComponentViewHolder<?> holder;
    public BaseArticle item;

    public RequestDialog(Context context, ViewWrapper view, RowClickListener rowListener,
                         ResultListener resultListener) {
        super(context);
        this.view = view;
        this.rowListener = rowListener;
        this.resultListener = resultListener;
        titleView = ViewUtil.findView(view, R.id.rowTitle);
        bodyView = ViewUtil.findView(view, R.id.rowBody);
        voteCountView = ViewUtil.findView(view, R.id.rowVoteCount);
        BaseImageView favoriteView = ViewUtil.findView(view, R.id.rowFavorite);
        favoriteToggle = new FavoriteToggle(favoriteView);
        favoriteView.setOnClickListener(this);
        view.setOnClickListener(this);
        detailView = new Detail(bodyView);
        holder = new ComponentViewHolder<>(this);
    }

    @Override
    public ComponentViewHolder<?> getHolder() {
        return holder;
    }

    @Override
    public void showItem(BaseArticle item, boolean expanded) {
        // A sparkle keeps playing when the same item is bound again (after a vote), not on reuse.
        if (this.item == null || this.item.id != item.id) {
            favoriteToggle.stopSparkle();
        }
        this.item = item;
        ArticleContent content = (ArticleContent) item;
        titleView.setText(content.getTitle());
        bodyView.setText(content.getBody());
        boolean forumRow = resultListener != null;
        int forumVisibility = forumRow ? View.VISIBLE : View.GONE;
        voteCountView.setVisibility(forumVisibility);
        favoriteToggle.imageView.setVisibility(forumVisibility);
        if (item instanceof ForumSuggestion) {
            voteCountView.setText(String.valueOf(((ForumSuggestion) item).voteCount));
        }
        favoriteToggle.setChecked(forumRow && rowListener instanceof SupportSearchView
                && ((SupportSearchView) rowListener).selectedIds.getIdSet().contains(item.id));
        setExpanded(expanded);
    }

    /** The body's height when opened (its text measured at the row's width), or 0 when closed. */
    public int computeHeight(boolean expanded) {
        if (!expanded) {
            return 0;
        }
        int width = bodyView.getWidth();
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bodyView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return bodyView.getMeasuredHeight();
    }

    /** Opens or closes the body. */
    public void setExpanded(boolean expanded) {
        detailView.targetHeight = computeHeight(expanded);
        ViewGroup.LayoutParams params = bodyView.getLayoutParams();
        params.height = detailView.targetHeight;
        bodyView.setLayoutParams(params);
    }

    public boolean isFavorite() {
        return favoriteToggle.checked;
    }

    /** Whether the user has voted for the suggestion of this row. */
    public boolean isVoted() {
        return favoriteToggle.checked;
    }

    public boolean isChecked() {
        return favoriteToggle.checked;
    }

    @Override
    public void onClick(View v) {
        if (v == favoriteToggle.imageView) {
            if (resultListener != null) {
                resultListener.onResult(this);
            }
        } else {
            rowListener.onRowClick(this);
        }
    }

    /** The body view and the height it was last given. */
    public static class Detail {
        public final View view;
        public int targetHeight;

        public Detail(View view) {
            this.view = view;
        }
    }

    public interface RowClickListener {
        void onRowClick(RequestDialog view);
    }

    /** Hears the clicks on a forum row's vote toggle. */
    public interface ResultListener {
        void onResult(RequestDialog dialog);
    }
}
