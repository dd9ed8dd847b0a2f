/*
 * Presenter for a conversation search panel: a search bar with a text field and a sort menu above
 * a recycler list of results. Text changes and sort choices update the adapter's query and sort
 * mode and restart loader 1. Its cursor replaces the adapter's cursor in onLoadFinished. As a
 * transition listener it fades the panel, search bar and toolbar in with progress. When expanded,
 * it also grows the drawn background from baseShift by up to shiftRange. A row click toggles
 * selection, runs the row's action button or launches the row's intent.
 */
package com.qualezo.lib;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.PopupWindow;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

public class SearchListFragment extends BasePresenter implements BackgroundDelegate, View.OnClickListener, TextWatcher, LoaderManager.LoaderCallbacks, RecyclerTouchDetector.ListClickHandler, TransitionController.Listener, WebChromeListener {

    /**
     * 16 dp converted to pixels.
     */
    public static final int ITEM_PADDING = DensityUtil.dpToPx(16);
    public SearchResultAdapter resultAdapter;
    public boolean expanded;
    public BaseRecyclerView recyclerView;
    public ItemTouchHandler touchHandler;
    public AdapterCallback selectionHelper;
    public ActionModeMenu toolbar;
    public EmptyStateView emptyState;
    public BooleanPref2 loadingFlag;
    public ViewFactory loadingView;
    public ViewFactory searchBar;
    public BaseEditText searchInput;
    public BaseTextView sortLabel;
    public PopupMenu2 popupMenu;
    public ViewWrapper clearView;
    public BaseFrameLayout containerLayout;
    /**
     * contentRect is filled with the accent color. shadowRect, just below it, is filled with the
     * screen background only while expanded.
     */
    public Rect contentRect, shadowRect;
    public Paint backgroundPaint, highlightPaint;
    /**
     * baseShift is the container height when closed, and shiftRange is the extra height the
     * expanded panel grows by.
     */
    public int baseShift;
    public int shiftRange;

    public SearchListFragment(ThemedActivity themedActivity) {
        super(themedActivity);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is trimmed, and the loader restarts only when the trimmed text differs from the
        // current query, so added trailing spaces do not reload.
        String text = editable.toString().trim();
        if (!TextUtils.equals(text, resultAdapter.query)) {
            resultAdapter.query = text;
            getLoaderManager().restartLoader(1, null, this);
        }
    }

    @Override
    public void onOpened(TransitionController transition) {
        searchInput.showKeyboard();
        setShadowExpanded(true);
    }

    @Override
    public void onOpenStarted(TransitionController transition) {
        if (expanded) {
            // When an expanded panel starts opening, the container takes its full height and the
            // shadow stays off until onOpened.
            ViewUtil.setLayoutHeight((ViewWrapper) containerLayout, baseShift + shiftRange);
            setShadowExpanded(false);
        }
    }

    @Override
    public void onPrepare(TransitionController transition) {
        transition.focusView = searchInput;
        setShadowExpanded(false);
    }

    @Override
    public void drawBackground(View view, Canvas canvas) {
        // The paints are created on the first draw and reused for every later draw.
        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(ThemeManager.getInstance().settings.getAccent().baseColor);

            highlightPaint = new Paint();
            highlightPaint.setColor(ThemeManager.getInstance().getScreenBackground());
        }

        canvas.drawRect(contentRect, backgroundPaint);

        if (expanded) {
            // The highlight alpha follows the panel's alpha; a view alpha of 0.5 gives 127.
            highlightPaint.setAlpha((int) (this.view.getView().getAlpha() * 255.0F));
            canvas.drawRect(shadowRect, highlightPaint);
        }
    }

    @Override
    public boolean isDrawingDrawable(Drawable drawable) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // A tap on the sort label closes the menu if it is showing. Otherwise it builds a new menu
        // with one item per sort mode, each tagged with its mode and routed back to this listener.
        boolean visible = false;
        if (view == sortLabel) {
            if (popupMenu != null) {
                PopupWindow pw = popupMenu.popupWindow;
                if (pw != null && pw.isShowing()) {
                    visible = true;
                }
                if (visible) {
                    popupMenu.dismiss();
                    popupMenu = null;
                    return;
                }
            }
            popupMenu = new PopupMenu2(activity, sortLabel);
            for (int sortMode : SearchResultAdapter.sortModes) {
                BaseTextView baseTextView = (BaseTextView) searchBar.inflate(R.layout.custom_popup_menu_item);
                baseTextView.setText(resultAdapter.getSortLabel(sortMode));
                baseTextView.setOnClickListener(this);
                baseTextView.setTag(sortMode);
                popupMenu.bindOptions(baseTextView);
            }
            popupMenu.show();
        } else if (view.getTag() != null && CommonUtils2.containsInt(SearchResultAdapter.sortModes, ((Integer) view.getTag()).intValue())) {
            popupMenu.dismiss();
            popupMenu = null;
            resultAdapter.sortMode = (Integer) view.getTag();
            updateSortLabel();
            getLoaderManager().restartLoader(1, null, this);
        } else if (view == clearView) {
            loadingView.setViewVisibleAnimated(false);
            loadingFlag.set(false);
        }
    }

    @Override
    public Loader<MessageCursor> onCreateLoader(int i, Bundle bundle) {
        return new ConvoSearchLoader(activity, resultAdapter.query, resultAdapter.sortMode);
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        MessageCursor messageCursor = (MessageCursor) obj;
        // Results that arrive after the host is destroyed or finishing are ignored.
        if (!getHost().isDestroyedOrFinishing()) {
            CursorAdapter resultAdapter = this.resultAdapter;
            Cursor cursor = resultAdapter.cursor;
            // The old cursor is closed unless it is the very object being installed, so the new
            // cursor is never closed.
            if (!(cursor == null || cursor == messageCursor)) {
                cursor.close();
            }
            resultAdapter.cursor = messageCursor;
            resultAdapter.notifyDataSetChanged();
            // The empty state appears only when a filter is active and no rows came back. The
            // loading view is hidden once a filtered result arrives.
            emptyState.setEmptyVisible(hasActiveFilter() && messageCursor.getCount() == 0);
            if (hasActiveFilter()) {
                loadingView.setViewVisibleAnimated(false);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        resultAdapter.closeCursor();
    }

    @Override
    public ViewWrapper create(ButtonSpec buttonSpec, ViewFactory viewFactory) {
        // Only the search bar button is supported; any other id throws.
        if (buttonSpec.id == R.id.searchBar) {
            return searchBar;
        }
        throw new IllegalArgumentException();
    }

    public ViewWrapper getContentView() {
        return view;
    }

    public final boolean hasActiveFilter() {
        // A filter is active when the input has text or the sort mode is not 0.
        return !TextUtils.isEmpty(searchInput.getText()) || resultAdapter.sortMode != 0;
    }

    public boolean isVisibleInWindow() {
        return ViewUtil.hasViewSize(view) && ViewUtil.isBelowScreenThreshold(context, view);
    }

    @Override
    public void onItemLongClick(View view, int position, float x, float y) {
        // A long press toggles selection unless it lands on the row's action button.
        if (!((SearchResultRow) ((ComponentViewHolder) recyclerView.getChildViewHolder(view)).component).isOverActionButton(x, y)) {
            AdapterCallback adapterCallback = selectionHelper;
            adapterCallback.setSelected(position, !adapterCallback.isSelected(position));
        }
    }

    @Override
    public boolean onItemClick(View view, float x, float y, float rawX, float rawY, int i) {
        // Position -1 is consumed without action.
        if (i == -1) {
            return true;
        }
        SearchResultRow row = (SearchResultRow) ((ComponentViewHolder) recyclerView.getChildViewHolder(view)).component;
        // In selection mode a click only toggles the row's selection.
        if (selectionHelper.isSelectionMode()) {
            selectionHelper.setSelected(i, !selectionHelper.isSelected(i));
            return true;
        } else if (row.isOverActionButton(rawX, rawY)) {
            // The cursor is moved to the clicked position before the runnable reads the contact
            // from its first blob entry.
            final CursorAdapter resultAdapter = this.resultAdapter;
            Cursor current = resultAdapter.cursor;
            Cursor positioned;
            if (current == null) {
                positioned = null;
            } else {
                current.moveToPosition(i);
                positioned = resultAdapter.cursor;
            }
            final MessageCursor cursor = (MessageCursor) positioned;
            final AnimatedRotationHolder mAnimRotHolder = row.actionToggle;
            Runnable runnable = () -> {
                SystemIntents.instance.callContactSafely(context, cursor.getBlobData().first());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    this.view.postDelayed(() -> row.actionToggle.setActive(false, true), 1000L);
                }
            };
            // The action runs only while the toggle is inactive, so repeated taps do not call
            // again. On KitKat and later, the toggle is reset 1000 ms after it is activated.
            if (!mAnimRotHolder.active) {
                mAnimRotHolder.setActive(true, true);
                runnable.run();
            }
            return true;
        } else {
            // A plain click marks the row pressed and launches its open intent.
            row.view.setPressed(true);
            Launcher starter = ResultRegistry.instance.getLauncher(activity);
            Intent intent = row.openIntent;
            ((ActivityLauncher) starter).launch(intent);
            return true;
        }
    }

    @Override
    public void onClosed(final TransitionController transition) {
        // Once closed, the container returns to baseShift, the shadow is re-enabled and the
        // background delegate is removed.
        ViewUtil.setLayoutHeight((ViewWrapper) containerLayout, baseShift);
        setShadowExpanded(true);
        containerLayout.setBackgroundDrawingDelegate(null);
    }

    @Override
    public void onProgress(TransitionController transition, double d, Spring spring) {
        // The panel reaches full alpha at 90% progress; at d = 0.45 the alpha is 0.5.
        view.setAlpha((float) CommonUtils2.mapRange(d, 0.0d, 0.9d, 0.0d, 1.0d));
        if (expanded) {
            // Example: baseShift 100, shiftRange 200 and d = 0.5 give a bottom of 200 and a shadow
            // top of 201. The toolbar fades in over 0.4–1.0 of progress and the search bar over
            // 0.8–1.0.
            contentRect.bottom = baseShift + (int) CommonUtils2.mapRange(d, 0.0d, 1.0d, 0.0d, shiftRange);
            shadowRect.top = contentRect.bottom + 1;
            containerLayout.invalidate();
            toolbar.container.setAlpha((float) CommonUtils2.mapRange(d, 0.4d, 1.0d, 0.0d, 1.0d));
        }
        searchBar.setAlpha((float) CommonUtils2.mapRange(d, 0.8d, 1.0d, 0.0d, 1.0d));
    }

    public void registerListener(TransitionController transition) {
        transition.listeners.add(this);
    }

    public void showLoadingView() {
        loadingView.setViewVisibleAnimated(true);
    }

    public final void setShadowExpanded(final boolean isOpen) {
        final Shadowed shadowed = ((Shadowed) view);
        final ViewDividerHelper shadowDelegate = shadowed.getShadowDelegate();
        // The shadow view is invalidated only when its state actually changes.
        if (shadowDelegate.enabled != isOpen) {
            final View view = shadowDelegate.view;
            shadowDelegate.enabled = isOpen;
            view.invalidate();
        }
    }

    public final void updateSortLabel() {
        sortLabel.setText(resultAdapter.getSortLabel(resultAdapter.sortMode));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
