/*
 * Drives a searchable list panel. initView wires the recycler view, its SearchCallback adapter and
 * the progress spinner, and registers on the app bus. initSearchView hooks up the search field and
 * clear button, and initFab sets up the floating button. Typing sends queries to the Callbacks
 * controller. Row clicks expand or collapse rows and record expanded ids in selectionTracker,
 * while favorite toggles persist ids to the SharedPrefsStore as an encoded set. Task progress
 * events keep a loading counter that drives the spinner. onTextChanged needs both init methods to
 * have run, and unregisterFromBus undoes the bus registration.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseLinearLayoutManager;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.util.List;

public class SupportSearchView extends PanelPresenter
        implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        RowBinderFactory, RequestDialog.RowClickListener {

    /**
     * Holds the ids of rows that onRowClick left expanded; initView passes it to the adapter.
     */
    public SelectionTracker selectionTracker = new SelectionTracker();

    public BaseEditText searchText;
    public BaseImageView clearButton;
    public RequestDialog.ResultListener selection;
    public Callbacks searchController;
    public SupportSearchView.OnFabClickListener callback;
    public FloatingActionButtonBackground fab;
    public SearchCallback<?> adapter;
    public BaseRecyclerView recyclerView;
    /**
     * Net count of in-flight requests the controller claims; the spinner runs while it is above
     * zero.
     */
    public int loadingCount = 0;
    /**
     * Favorite ids, read and written as an encoded IdSet string.
     */
    public SharedPrefsStore selectedIds;
    public LoadingImageSpinner progressIndicator;

    public SupportSearchView(Context context) {
        super(context);
    }

    public static void hideKeyboardOnDrag(SupportSearchView view) {
        view.hideKeyboard();
    }

    @Override
    public void onRowClick(RequestDialog view) {
        hideKeyboard();
        // A detail view whose target height equals its full expanded height is open, so
        // setExpanded gets false and the row collapses; otherwise the row expands.
        view.setExpanded(!(view.detailView.targetHeight == view.computeHeight(true)));
        long id = view.item.id;
        // Reads the target height again after setExpanded; a row now heading to full height has
        // its id recorded, otherwise the id is removed.
        if (view.detailView.targetHeight == view.computeHeight(true)) {
            selectionTracker.state.ids.add(id);
        }
        else {
            selectionTracker.state.ids.remove(id);
        }
    }

    public void toggleSelection(RequestDialog view) {
        FavoriteToggle toggle = view.favoriteToggle;
        boolean checked = toggle.checked;
        boolean checking = !checked;
        // checking is the new state, the inverse of checked, so the sparkle is only built when
        // turning on above API 17; turning off stops any running sparkle.
        if (checking && !checked && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Animate the toggle icon when it becomes checked
            toggle.sparkle = new SparkleAnimation();
            toggle.sparkle.setDuration(2000L);
            toggle.sparkle.setFadeDuration(200L);
            toggle.sparkle.setStartColor(ThemeManager.getInstance().settings.getPrimary().color);
            toggle.sparkle.setEndColor(ThemeManager.getInstance().settings.getAccent().color);
            toggle.sparkle.setMaxSize(10.0F);
            toggle.sparkle.setSpeed(1.5F);
            toggle.sparkle.setCount(10);
            toggle.sparkle.setSpread(10.0F);
            toggle.sparkle.setBounds(toggle.imageView.getDrawable().getBounds());
            // Wraps the source image in a SparkleDrawable only when the current drawable is not
            // one already.
            if (!(toggle.imageView.getDrawable().mutate() instanceof SparkleDrawable)) {
                toggle.imageView.setImageDrawable(new SparkleDrawable(toggle.source, toggle.sparkle));
            }
            toggle.sparkle.setListener(toggle);
        }
        else if (!checking) {
            toggle.stopSparkle();
        }
        toggle.setChecked(checking);
        long id = view.item.id;
        if (view.isFavorite()) {
            SharedPrefsStore ids = selectedIds;
            IdSet idSet = ids.getIdSet();
            // Adds the id only if it is absent, so repeated toggles store no duplicates and skip
            // the write.
            if (!idSet.contains(id)) {
                idSet.add(id);
                ids.set(idSet.encode());
            }
        }
        else {
            IdSet idSet = selectedIds.getIdSet();
            List list = idSet.toList();
            // Storage is written only when the id was present: the encoded string is rebuilt by
            // comma-joining the remaining ids, and the cached list is cleared so it gets rebuilt
            // from that string.
            if (list.remove(Long.valueOf(id))) {
                idSet.encoded = StringUtils.join(",", list);
                idSet.cachedList = null;
                selectedIds.set(idSet.encode());
            }
        }
    }

    public void initSearchView(int hintTextId) {
        // Needs rootView to be set already, which initView does.
        searchText = (BaseEditText) ViewUtil.findView((View) rootView, R.id.searchText);
        searchText.addTextChangedListener(this);
        searchText.setOnEditorActionListener(this);
        searchText.setHint(hintTextId);

        clearButton = (BaseImageView) ViewUtil.findView(rootView, R.id.searchClearButton);
        clearButton.setOnClickListener(this);
    }

    public void initView(ViewWrapper container,
                         RequestDialog.ResultListener selection,
                         Callbacks searchController, SharedPrefsStore selectedIds) {
        this.rootView = container;
        this.selection = selection;
        this.searchController = searchController;
        this.selectedIds = selectedIds;

        // The adapter shares selectionTracker and the favorites store, and is also given this
        // view, which implements createRow.
        adapter = new SearchCallback<>(selectionTracker, this, selectedIds);
        searchController.onEntrySelected(adapter);
        recyclerView = (BaseRecyclerView) ViewUtil.findView(container, android.R.id.list);
        recyclerView.setLayoutManager(
                new BaseLinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(
                new RecyclerAdapter(new RecyclerViewAllowAllHelper(recyclerView)));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.addOnScrollListener(new SupportSearchView.ScrollListener());

        progressIndicator = new LoadingImageSpinner(getContext());
        progressIndicator.attach(
                (BaseImageView) ViewUtil.findView(container, R.id.progressIndicator),
                ThemeManager.getInstance().getTextDarkGray());
        // Registration lets the bus deliver TaskProgressEvent to onEventMainThread.
        App.getBus().register(this, false, 0);
    }

    public void initFab(SupportSearchView.OnFabClickListener callback,
                        FloatingActionButtonBackground fab, int iconId) {
        this.callback = callback;
        this.fab = fab;
        fab.setIcon(getDrawable(iconId));
        ColorPair settings = ThemeManager.getInstance().settings;
        fab.setMaterial(settings.getAccent());
        fab.setOnClickListener(this);
        // Layout passes of the fab call onGlobalLayout, which decides the fab's visibility.
        fab.getViewTreeObserver()
                .addOnGlobalLayoutListener(this);
        fab.setViewVisible(true);
    }

    @Override
    public Bindable createRow(ViewFactory parent, int entryLayoutId) {
        return new RequestDialog(getContext(), parent.inflate(R.layout.settings_support_row),
                this, selection);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int startText,
                                  int oldEnd, int newEnd) {

    }

    @Override
    public void afterTextChanged(Editable text) {

    }

    @Override
    public void onTextChanged(CharSequence text, int before, int start,
                              int end) {
        // Queries shorter than three characters are ignored, except the empty one, which resets
        // the list. For example, "ab" sends nothing, "abc" sends a query and clearing the field
        // sends an empty one. The old result is dropped before each request.
        if (text.length() >= 3 || text.length() == 0) {
            adapter.setResult(null);
            searchController.onEntryChanged(text.toString(), 0, true);
        }
        clearButton.setViewVisibleAnimated(text.length() > 0);
    }

    public void unregisterFromBus() {
        App.getBus().unregister(this);
    }

    public ViewFactory getRecyclerView() {
        return recyclerView;
    }

    @Override
    public String toString() {
        return StringBuilders.finish(new StringBuilder().append(super.toString()).append("["), searchController, "]");
    }

    public final void hideKeyboard() {
        ViewUtil.hideKeyboard(getHost(), getHost().getMainLayout().getView());
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the fab and the clear button, which are told apart by identity.
        if (v == fab) {
            callback.onFabClick();
        }
        else if (v == clearButton) {
            searchText.clearText();
        }
    }

    public void addListener(IdentifiedRequest updateListener) {
        adapter.updates.entries.add(updateListener);
        updateListener.assignId();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes the submit action after hiding the keyboard; other actions return false so that
        // the default handling runs.
        if (Logger2.isSubmitAction(actionId, event)) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    public void toggleItemById(long entryId) {
        // Only rows bound to a view holder can be toggled; an id with no holder is ignored.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(entryId);
        if (viewHolder != null) {
            toggleSelection((RequestDialog) ((ComponentViewHolder) viewHolder).component);
        }
    }

    public void refreshItem(ArticleContent articleContent) {
        SearchCallback<?> adapter = this.adapter;
        // Re-submit the list when the updated article is among the shown items
        for (int i = 0; i < adapter.items.size(); i++) {
            // Matching is by id. Each match resubmits the same item list, so a duplicated id
            // resubmits more than once.
            if (((BaseArticle) adapter.items.get(i)).id == ((BaseArticle) articleContent).id) {
                adapter.setItems((List) adapter.items);
            }
        }
    }

    public void onEventMainThread(ApiRequest.TaskProgressEvent event) {
        if (searchController.onEntryRequested(event.request)) {
            // Events for requests the controller does not claim are ignored. For example, two
            // requests start (count 2), one finishes (1, still loading), then the other finishes
            // (0, the spinner stops and hides).
            loadingCount += event.inProgress ? 1 : -1;
            boolean loading = loadingCount > 0;
            if (loading) {
                progressIndicator.spinner.start();
            }
            else {
                progressIndicator.spinner.stop();
            }
            progressIndicator.imageView.setViewVisibleAnimated(loading);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (ViewUtil.isBelowScreenThreshold(getContext(), getHost().getMainLayout())) {
            fab.setViewVisible(false);
        }
        else {
            // Showing is posted to run later rather than inside the layout callback.
            App.app.post(() -> fab.setViewVisible(true));
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the start of a user drag hides the keyboard; settling and idle states do
            // nothing.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                hideKeyboardOnDrag(SupportSearchView.this);
            }
        }
    }

    /**
     * Implemented by the owner passed to initFab, and called when the fab is clicked.
     */
    public interface OnFabClickListener {
        void onFabClick();
    }
}
