/*
 * Builds the search panel on the first request and caches it in panel. getOrCreatePanel casts this
 * holder to SearchScreenController, so the cast fails for any other subclass. It inflates the
 * search field and results layouts, wires a SearchListFragment with its adapter, selection and
 * touch handling, and lays out the toolbar for portrait or landscape. It then restores any saved
 * search state, attaches the content to the search view, and creates a SearchPanel with a slow
 * spring, linked to the fragment, the activity and panelListener. Later calls return the cached
 * panel without building anything.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.ui.common.base.BaseLinearLayoutManager;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

/**
 * Base class for controllers which hold a SearchPanel.
 */
public abstract class SearchPanelHolder {
   public SearchPanel panel;
   /**
    * Added to the panel's listener list as the last step of building the panel.
    */
   public final SearchPanel.PanelListener panelListener = new SearchPanelListener(this);

   /** Returns the panel used to display search UI. Creates it if necessary. */
   public SearchPanel getOrCreatePanel() {
      // panel is assigned only after every step below, so isPanelCreated stays false while the
      // panel is being built.
      if (this.panel == null) {
         SearchScreenController controller = (SearchScreenController) this;
         controller.searchHelper = new SearchListFragment(controller.activity);
         SearchListFragment searchUi = controller.searchHelper;
         ViewFactory searchFieldLayout = (ViewFactory) controller.getSearchView().inflate(R.layout.search_text_field);
         ViewWrapper searchLayout = controller.getSearchView().inflate(R.layout.search_layout);
         searchUi.searchBar = searchFieldLayout;
         searchUi.searchInput = (BaseEditText) ViewUtil.findView(searchFieldLayout, R.id.searchField);
         searchUi.view = searchLayout;
         // The results layout starts at alpha 0 and stays invisible until something raises its
         // alpha.
         searchUi.view.setAlpha(0.0F);
         searchUi.resultAdapter = new SearchResultsAdapter(searchUi.getActivity());
         searchUi.recyclerView = (BaseRecyclerView) ViewUtil.findView(searchLayout, android.R.id.list);
         searchUi.recyclerView.setLayoutManager(new BaseLinearLayoutManager(searchUi.context));
         BaseRecyclerView recyclerView = searchUi.recyclerView;
         recyclerView.setItemAnimator(new RecyclerAdapter(new RecyclerViewAllowAllHelper(recyclerView)));
         searchUi.recyclerView.setAdapter(searchUi.resultAdapter);
         searchUi.recyclerView.setHasFixedSize(true);
         BaseRecyclerView touchTarget = searchUi.recyclerView;
         touchTarget.addOnItemTouchListener(new RecyclerTouchDetector(searchUi.context, searchUi, touchTarget, true));
         AdapterCallback selection = new AdapterCallback(searchUi.recyclerView, searchUi.resultAdapter);
         selection.tag = "SU";
         selection.start();
         searchUi.selectionHelper = selection;
         SearchResultActions resultActions = new SearchResultActions(searchUi.getActivity(), searchUi.selectionHelper, searchUi.resultAdapter, searchUi);
         // One SearchResultActions instance serves as both the adapter's actionListener and the
         // selection helper's listener; the helper is tagged "SU" and started before that listener
         // is set.
         SearchResultActions actions = ((SearchResultsAdapter) searchUi.resultAdapter).actionListener = resultActions;
         searchUi.selectionHelper.listener = actions;
         searchUi.emptyState = new EmptyStateView(searchUi.context);
         searchUi.emptyState.setView((ViewWrapper) ViewUtil.findView(searchUi.view, R.id.noResultsView));
         // expanded records portrait orientation and drives every layout choice below: toolbar
         // arrangement, top margin, hint text and field width.
         searchUi.expanded = StreamUtils.isPortrait(searchUi.getActivity());
         searchUi.containerLayout = (BaseFrameLayout) controller.activity.findViewById(R.id.search_background);
         searchUi.toolbar = new ActionModeMenu(searchUi.context, null);
         // Portrait stacks the toolbar and the search field in one vertical layout over the results.
         // Landscape puts the search bar into the toolbar row and hides the title.
         if (searchUi.expanded) {
            searchUi.toolbar.titleView.setText(R.string.search_title);
            searchUi.toolbar.setStyle(ActionModeMenu.STYLE_UP);
            ActionModeMenu toolbar = searchUi.toolbar;
            ViewFactory toolbarView = toolbar.container;
            BaseLinearLayout layout = new BaseLinearLayout(searchUi.context, null);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addChild(toolbarView);
            layout.addChild(searchFieldLayout);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setBackgroundColor(ThemeManager.getInstance().getScreenBackground());
            // Clickable, so touches on this header are consumed by it instead of being passed on.
            layout.setClickable(true);
            ((ViewFactory) searchLayout).addView(layout);
         } else {
            searchUi.toolbar.titleView.setViewVisible(false);
            searchUi.toolbar.addButton(ButtonSpec.create(R.id.searchBar, searchUi), true);
            searchUi.toolbar.setStyle(ActionModeMenu.STYLE_UP);
            ((ViewFactory) searchLayout).addView(searchUi.toolbar.container);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the toolbar takes only the height of
            // its content.
            ViewUtil.setLayoutHeight(searchUi.toolbar.container, -2);
         }
         searchUi.toolbar.build();
         searchUi.sortLabel = (BaseTextView) ViewUtil.findView(searchFieldLayout, R.id.scopeLabel);
         searchUi.sortLabel.setOnClickListener(searchUi);
         searchUi.updateSortLabel();
         searchUi.containerLayout.setBackgroundDrawingDelegate(searchUi);
         // The container's own background is cleared, leaving the drawing to the fragment set as
         // its background delegate just above.
         searchUi.containerLayout.setBackgroundDrawable(null);
         // baseShift is the status bar height, and shiftRange is the search field's height
         // measured at screen width plus ITEM_PADDING.
         searchUi.baseShift = ViewUtil.getStatusBarHeight(searchUi.context);
         searchUi.shiftRange = ViewUtil.measureHeightAtMost(searchFieldLayout, ViewUtil.getScreenWidth((Context) null)) + SearchListFragment.ITEM_PADDING;
         // contentRect covers the status bar strip across the screen width, and shadowRect extends
         // it down by shiftRange; a 72 px status bar and a 150 px shiftRange give rects 72 and 222
         // px tall.
         searchUi.contentRect = new Rect(0, 0, ViewUtil.getScreenWidth((Context) null), searchUi.baseShift);
         searchUi.shadowRect = new Rect(0, 0, ViewUtil.getScreenWidth((Context) null), searchUi.baseShift + searchUi.shiftRange);
         if (searchUi.expanded) {
            // Portrait places the list below both the search field and the toolbar, whose heights
            // are added together.
            ViewUtil.setTopMargin(searchUi.recyclerView, searchUi.shiftRange + ViewUtil.measureHeightAtMost(searchUi.toolbar.container, ViewUtil.getScreenWidth((Context) null)));
         } else {
            // The toolbar row with the field sits over the results' layer, so they start below it.
            ViewUtil.setTopMargin(searchUi.recyclerView, ViewUtil.measureHeightAtMost(searchUi.toolbar.container, ViewUtil.getScreenWidth((Context) null)));
         }
         searchUi.searchInput.setHint(searchUi.expanded ? R.string.search_hint : R.string.search_hint_landscape);
         if (!searchUi.expanded) {
            // In landscape the bar gets width 0 and weight 1, so it fills the leftover width of
            // the toolbar row, and the field inside it matches its parent (-1 is MATCH_PARENT).
            ViewUtil.setLayoutWidth(searchUi.searchBar, 0);
            ViewUtil.setLayoutWeight(searchUi.searchBar, 1);
            ViewUtil.setLayoutWidth(searchUi.searchInput, -1);
         }
         searchUi.searchInput.addTextChangedListener(searchUi);
         // loadingFlag holds the preference read below for the long-hold tip, loadingView is the
         // tip view, and clicks on its gotIt button go to the fragment.
         searchUi.loadingFlag = AppPreferences.getInstance().showSearchLongHoldTipPref;
         searchUi.loadingView = (ViewFactory) ViewUtil.findView(searchUi.view, R.id.longHoldTip);
         BaseButton gotItButton = (BaseButton) searchUi.view.findViewById(R.id.gotIt);
         searchUi.clearView = gotItButton;
         gotItButton.setOnClickListener(searchUi);
         SearchListFragment ui = controller.searchHelper;
         Bundle savedState = controller.savedSearchState;
         // Saved state, when present, restores the result scope (default 0), the query text
         // (default empty) and the selection before the tip check.
         if (savedState != null) {
            ui.resultAdapter.scope = savedState.getInt("scope", 0);
            ui.updateSortLabel();
            ui.searchInput.setInitialText(savedState.getString("search text", ""));
            ui.selectionHelper.restoreState(savedState);
         }
         // Show the long-hold tip once on the first portrait search without a query.
         if (!ui.hasActiveFilter() && ui.expanded && ui.loadingFlag.getValue()) {
            ui.showLoadingView();
         }
         controller.getSearchView().addView(controller.searchHelper.getContentView().getView());
         SearchPanel newPanel = new SearchPanel();
         newPanel.spring.setConfig(App.SPRING_SLOW_CONFIG);
         SpringMotion spring = newPanel.spring;
         // The spring counts as at rest within 5e-05 and clamps overshoot, so the panel settles
         // without passing its target.
         spring.restThreshold = 5e-05;
         spring.clampOvershoot = true;
         // The fragment drives the panel's transition and the activity reports search events to
         // the panel; panelListener is added only after panel is set.
         controller.searchHelper.registerListener(newPanel.transition);
         controller.activity.registerSearchListener(newPanel);
         this.panel = newPanel;
         SearchPanel created = this.panel;
         SearchPanel.PanelListener listener = this.panelListener;
         created.listeners.add(listener);
      }
      return this.panel;
   }

   public boolean isPanelCreated() {
      // True once getOrCreatePanel has finished building the panel; this check never creates it.
      return this.panel != null;
   }

   @Override
   public String toString() {
      return ToStringHelper.describe(this);
   }
}
