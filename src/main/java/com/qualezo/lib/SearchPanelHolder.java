package com.qualezo.lib;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseEditText;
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
   public final SearchPanel.PanelListener panelListener = new SearchPanelListener(this);

   /** Returns the panel used to display search UI. Creates it if necessary. */
   public SearchPanel getOrCreatePanel() {
      // Builds the search UI only once; later calls return the same panel.
      if (this.panel == null) {
         // Assumes every subclass is a SearchPanelController; any other subclass throws
         // ClassCastException here.
         SearchPanelController controller = (SearchPanelController) this;
         controller.searchUi = new SearchUi(controller.activity);
         SearchUi searchUi = controller.searchUi;
         ViewGroupInterface searchFieldLayout = (ViewGroupInterface) controller.getRootLayout().inflate(R.layout.search_text_field);
         ViewWrapper searchLayout = controller.getRootLayout().inflate(R.layout.search_layout);
         searchUi.searchFieldLayout = searchFieldLayout;
         searchUi.searchField = (BaseEditText) ViewUtil.findView(searchFieldLayout, R.id.searchField);
         searchUi.rootView = searchLayout;
         searchUi.rootView.setAlpha(0.0F);
         searchUi.adapter = new SearchResultsAdapter(searchUi.getActivity());
         searchUi.recyclerView = (BaseRecyclerView) ViewUtil.findView(searchLayout, android.R.id.list);
         searchUi.recyclerView.setLayoutManager(new BaseLinearLayoutManager(searchUi.context));
         BaseRecyclerView recyclerView = searchUi.recyclerView;
         recyclerView.setItemAnimator(new RecyclerItemAnimator(new RecyclerAnimationHost(recyclerView)));
         searchUi.recyclerView.setAdapter(searchUi.adapter);
         searchUi.recyclerView.setHasFixedSize(true);
         BaseRecyclerView touchTarget = searchUi.recyclerView;
         touchTarget.addOnItemTouchListener(new RecyclerItemTouchListener(searchUi.context, searchUi, touchTarget, true));
         MultiSelectController selection = new MultiSelectController(searchUi.recyclerView, searchUi.adapter);
         selection.tag = "SU";
         selection.init();
         searchUi.selection = selection;
         searchUi.resultActions = new SearchResultActions(searchUi.getActivity(), searchUi.selection, searchUi.adapter, searchUi);
         // The adapter and the selection controller share one action listener.
         SearchResultActions actions = searchUi.adapter.actionListener = searchUi.resultActions;
         searchUi.selection.actionListener = actions;
         searchUi.emptyState = new EmptyStateView(searchUi.context);
         searchUi.emptyState.setView((ViewWrapper) ViewUtil.findView(searchUi.rootView, R.id.noResultsView));
         searchUi.portrait = StreamUtils.isPortrait(searchUi.getActivity());
         searchUi.backgroundView = searchUi.getHost().contentView;
         searchUi.toolbar = searchUi.getHost().getToolbar();
         // Portrait stacks the toolbar and the search field in one vertical layout 300dp high.
         // Landscape puts the search bar into the toolbar row and hides the title.
         if (searchUi.portrait) {
            searchUi.toolbar.titleView.setText(R.string.search_title);
            searchUi.toolbar.addItem(ToolbarItem.createDefault(), true);
            ToolbarController toolbar = searchUi.toolbar;
            ViewGroupInterface toolbarView = toolbar.toolbarView;
            BaseLinearLayout layout = new BaseLinearLayout(searchUi.context, null);
            layout.setOrientation(1);
            layout.addChild(toolbarView);
            layout.addChild(searchFieldLayout);
            // -1 is MATCH_PARENT, so the stacked header spans the full width.
            layout.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtil.dpToPx(300)));
            layout.setBackgroundColor(ThemeManager.getInstance().appTheme.getPalette().backgroundColor);
            layout.setClickable(true);
            toolbar.setCustomView(layout);
         } else {
            searchUi.toolbar.titleView.setViewVisible(false);
            searchUi.toolbar.addItem(ToolbarItem.create(R.id.searchBar, searchUi), true);
            searchUi.toolbar.addItem(ToolbarItem.createDefault(), true);
         }
         searchUi.toolbar.update();
         searchUi.scopeLabel = (BaseTextView) ViewUtil.findView(searchFieldLayout, R.id.scopeLabel);
         searchUi.scopeLabel.setOnClickListener(searchUi);
         searchUi.updateScope();
         searchUi.backgroundView.setBackgroundDrawingDelegate(searchUi);
         // The background is drawn through searchUi as delegate, with the old drawable removed.
         searchUi.backgroundView.setBackgroundDrawable(null);
         searchUi.statusBarHeight = ViewUtil.getStatusBarHeight(searchUi.context);
         // The search field is measured at full screen width, and extraHeaderHeight is added.
         // headerRect covers the status bar plus this header.
         searchUi.headerHeight = ViewUtil.measureHeight(searchFieldLayout, ViewUtil.getScreenWidth((Context) null)) + SearchUi.extraHeaderHeight;
         searchUi.statusBarRect = new Rect(0, 0, ViewUtil.getScreenWidth((Context) null), searchUi.statusBarHeight);
         searchUi.headerRect = new Rect(0, 0, ViewUtil.getScreenWidth((Context) null), searchUi.statusBarHeight + searchUi.headerHeight);
         if (searchUi.portrait) {
            // Only portrait pushes the results below the header, since landscape keeps the field
            // inside the toolbar.
            ViewUtil.setMarginTop(searchLayout.getView(), searchUi.headerHeight);
         }
         searchUi.searchField.setHint(searchUi.portrait ? R.string.search_hint : R.string.search_hint_landscape);
         // In landscape the field takes the leftover toolbar width through width 0 with weight 1.
         if (!searchUi.portrait) {
            ViewUtil.setLayoutWidth(searchUi.searchFieldLayout, 0);
            ViewUtil.setLayoutWeight(searchUi.searchFieldLayout, 1);
            ViewUtil.setLayoutWeight(searchUi.searchFieldLayout.getView(), 0);
         }
         searchUi.searchField.addTextChangedListener(searchUi);
         searchUi.longHoldTipSetting = AppSettings.getInstance().showSearchLongHoldTip;
         searchUi.longHoldTip = (ViewGroupInterface) ViewUtil.findView(searchUi.rootView, R.id.longHoldTip);
         searchUi.gotItButton = (BaseButton) searchUi.rootView.findViewById(R.id.gotIt);
         searchUi.gotItButton.setOnClickListener(searchUi);
         SearchUi ui = controller.searchUi;
         // On recreation this restores scope, query text and selection. A missing scope falls back
         // to 0 and missing text to empty.
         Bundle savedState = controller.savedState;
         if (savedState != null) {
            ui.adapter.setScope(savedState.getInt("scope", 0));
            ui.updateScope();
            ui.searchField.setInitialText(savedState.getString("search text", ""));
            ui.selection.restoreState(savedState);
         }
         // Show the long-hold tip once on the first portrait search without a query.
         if (!ui.hasQuery() && ui.portrait && ui.longHoldTipSetting.get()) {
            new TipAnimation(ui.rootView, () -> ui.showLongHoldTip(), () -> ui.hideLongHoldTip()).start();
         }
         controller.getRootLayout().addView(controller.searchUi.getContentView().getView());
         SearchPanel newPanel = new SearchPanel();
         newPanel.spring.setConfig(App.SPRING_SLOW_CONFIG);
         SpringMotion spring = newPanel.spring;
         // A very small rest threshold and clamped overshoot let the panel settle without swinging
         // past its end.
         spring.restThreshold = 5e-05;
         spring.clampOvershoot = true;
         // The panel is attached to both the search UI and the activity before it is stored.
         controller.searchUi.attachPanel(newPanel);
         controller.activity.attachPanel(newPanel);
         this.panel = newPanel;
         SearchPanel created = this.panel;
         SearchPanel.PanelListener listener = this.panelListener;
         // The listener is added only once, since this block runs only while panel is null.
         created.listeners.add(listener);
      }
      return this.panel;
   }

   /**
    * True once getOrCreatePanel has built the panel; checking does not create it.
    */
   public boolean isPanelCreated() {
      return this.panel != null;
   }

   @Override
   public String toString() {
      return ToStringHelper.describe(this);
   }
}
