/*
 * Drives the conversation list screen. initViews builds the list, adapter, selection helper,
 * floating button and action bar, and must run first, since every other method reads the fields it
 * sets. resumeListState registers on the app bus, refreshes the bottom sheets and posts the first
 * load of loader 0. Each finished load places an optional ad row, swaps in the new cursor and
 * toggles the empty view. updateSheets uses preferences and billing state to pick which of the
 * default-app, trial and ad sheets to show. Taps and long presses lead to row selection,
 * select-all, deleting, calling or opening a conversation.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseLinearLayoutManager;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground;
import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.convolist.FloatingButton;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class ConvoListFragment extends BasePresenter implements
    LoaderManager.LoaderCallbacks<MessageCursor2>,
    CabController.Listener, GestureHelper.Listener, View.OnClickListener,
    LongPressTouchListener.LongPressCallback {

  /**
   * Preference values under which the action bar may stay active: resumeListState finishes an
   * active action bar when the current app preference is not in this array, and the array is also
   * handed to CabController.
   */
  public static int[] typeFilter = {0, 2};

  public BaseRecyclerView recyclerView;
  public ConvoListAdapter adapter;

  public AdapterCallback selectionHelper;
  public ListController listController;

  public FloatingActionButtonBackground floatingBackground;

  public CheckableFab fabController;

  public CabController cabController;

  public BaseTextView emptyView;

  public BottomSheet defaultAppSheet;
  public BottomSheet trialSheet;
  public BaseTextView trialExpiredText;

  /**
   * Set once the first initLoader call has been posted, so later resumes do not queue it again;
   * startLoader uses restartLoader instead.
   */
  public boolean loaderStarted = false;
  /**
   * True until the sheets are first shown; that first time is delayed 650 ms behind the floating
   * background animation, and later updates apply at once.
   */
  public boolean firstSheetShow = true;

  public ConvoListFragment(ThemedActivity host) {
    super(host);
  }

  @Override
  public Loader<MessageCursor2> onCreateLoader(int id, Bundle args) {
    // Every loader id gets the same loader; the id and args are not read.
    return new GalleryCursorLoader(getContext());
  }

  @Override
  public void startLoader() {
    // restartLoader drops loader 0's current data and loads again, whereas the initLoader call in
    // resumeListState reuses an existing loader.
    getLoaderManager().restartLoader(0, null, this);
  }

  @Override
  public Activity getActivity() {
    return activity;
  }

  @Override
  public void onLoadFinished(Loader<MessageCursor2> loader, MessageCursor2 cursor) {
    // Nothing is updated once the host is destroyed or finishing, so no views are touched after
    // teardown.
    if (getHost().isDestroyedOrFinishing()) {
      return;
    }
    ConvoListAdapter listAdapter = adapter;
    // measure a row once to know how many rows fit on the screen
    if (listAdapter.rowHeight == -1) {
      listAdapter.measureRow = new ConvoRow(listAdapter.inflater.inflate(R.layout.convolist_row), listAdapter.rowListener);
      // Row height is measured with a cap of 1000 px; rowHeight stays -1 until this first load, so
      // the measuring happens only once per adapter.
      listAdapter.rowHeight = ViewUtil.measureHeightAtMost(listAdapter.measureRow.rootView, 1000);
      listAdapter.availableHeight = ViewUtil.getScreenHeight((Context) null)
          - ViewUtil.getStatusBarHeight(listAdapter.context) - ViewUtil.getActionBarHeight(listAdapter.context);
      // Integer division: an available height of 1800 px and rows of 160 px give 11 visible rows,
      // with 40 px left over.
      listAdapter.visibleRows = listAdapter.availableHeight / listAdapter.rowHeight;
    }
    // The ad is compared by identity with the source's current ad; on a change the old one is
    // destroyed before the new view is built and bound, so at most one ad stays bound.
    if (listAdapter.ad != listAdapter.adSource.getAd()) {
      ConvoListAd oldAd = listAdapter.ad;
      if (oldAd != null) {
        oldAd.destroy();
      }
      listAdapter.ad = listAdapter.adSource.getAd();
      ConvoListAd newAd = listAdapter.ad;
      if (newAd != null) {
        listAdapter.adRow = new AdRow(newAd.createView(listAdapter.inflater));
        listAdapter.adRow.rootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        listAdapter.ad.bind(listAdapter.adRow.rootView);
        listAdapter.headerOffset--;
      }
      else {
        listAdapter.adRow = null;
      }
    }
    if (listAdapter.ad != null) {
      // Preference value 0 pins the ad to the top; any other value places it near the bottom of
      // the first screen, raised by as many rows as the ad covers.
      if (AppPreferences.getInstance().appPref.get().intValue() == 0) {
        listAdapter.adPosition = 0;
      }
      else {
        ConvoListAd ad = listAdapter.ad;
        ViewWrapper adView = listAdapter.adRow.rootView;
        int heightPercent = ad.getPlacement().getHeightPercent();
        int adHeight = ViewUtil.measureHeightExactly(adView, ViewUtil.getScreenWidth((Context) null));
        if (ad instanceof BannerAd) {
          AdSize size = ((BannerAd) ad).getSize();
          if (size.type == 0) {
            // For banners of size type 0, 56% of the banner's own height is added to the measured
            // view height.
            adHeight = (int) (size.height * 0.56F + adHeight);
          }
        }
        // Only the placement's percentage of the ad's height counts: 50% of a 300 px ad gives 150
        // px.
        int coveredHeight = (int) (heightPercent / 100.0F * adHeight);
        // move the ad row up one row for each row height it covers
        listAdapter.adPosition = listAdapter.visibleRows;
        // The start position is the first row below the screen, and the leftover space absorbs the
        // first part of the cover. With 11 visible rows, 40 px left over, 160 px rows and 150 px
        // covered, offset 40 < 150 moves the ad to 10, then offset 200 stops the loop, so the ad
        // sits at position 10.
        for (int offset = listAdapter.availableHeight % listAdapter.rowHeight; offset < coveredHeight; offset += listAdapter.rowHeight) {
          listAdapter.adPosition--;
        }
        listAdapter.adPosition = CommonUtils2.clamp(listAdapter.adPosition, 0, cursor.getCount());
      }
    }
    // One slot is added to the conversation count: with 11 visible rows, 9 conversations fit (10 <
    // 11) but 10 do not.
    listAdapter.fitsOnScreen = cursor.getCount() + 1 < listAdapter.visibleRows;
    Cursor oldCursor = listAdapter.cursor;
    // The previous cursor is closed only when a different one arrives, so a repeated delivery of
    // the same cursor is not closed while the adapter still uses it.
    if (oldCursor != null && oldCursor != cursor) {
      oldCursor.close();
    }
    listAdapter.cursor = cursor;
    listAdapter.notifyDataSetChanged();
    // The action bar is enabled only for preference value 2, and then only if the list fits on one
    // screen or the device is in landscape.
    cabController.setEnabled(AppPreferences.getInstance().appPref.get().intValue() == 2 &&
        (adapter.fitsOnScreen || CommonUtils2.isLandscape(getContext())));
    boolean isEmpty = adapter.isEmptyState();
    // The list and the empty view are always set to opposite visibility.
    recyclerView.setViewVisible(!isEmpty);
    emptyView.setViewVisible(isEmpty);
  }

  @Override
  public void onLoaderReset(Loader<MessageCursor2> loader) {
    // The loader's cursor is being invalidated, so the adapter drops its data.
    adapter.clear();
  }

  @Override
  public void onClick(View v) {
    // Routing goes by view id. A floating-button click either launches ConvoActivity or toggles
    // select-all, depending on whether the button's spring rests at its start.
    if (v.getId() == R.id.make_default_app_button) {
      SystemIntents.instance.requestDefaultSms(getHost());
    }
    else if (v.getId() == R.id.floating_button && fabController.isSpringAtStart()) {
      Launcher launcher = ResultRegistry.instance.getLauncher(getHost());
      // Launched through the host's result launcher with no address and true as the second
      // argument.
      Intent intent = ConvoActivity.newIntent(getContext(), true, null, null, false, -1L, false);
      ((IntentLauncher) launcher).launch(intent);
    }
    else if (v.getId() == R.id.floating_button) {
      ListController controller = listController;
      CheckableFab fab = fabController;
      // When the button is not at rest and is checked, every conversation row is marked checked;
      // otherwise all checks are cleared.
      if (!fab.isSpringAtStart() && fab.checkedState.value) {
        // select every convo row
        int convoCount = controller.adapter.getConvoCount();
        int position;
        // Conversations are the last items: with 12 items and 10 conversations, firstConvo is 2
        // and positions 2 to 11 are checked, leaving the two leading non-conversation items alone.
        int firstConvo = position = controller.adapter.getItemCount() - convoCount;
        for (; position < convoCount + firstConvo; position++) {
          controller.selection.checked.put(position, true);
        }
        controller.adapter.notifyDataSetChanged();
        controller.onSelectionChanged(controller.selection.state);
      }
      else {
        controller.selection.checked.clear();
      }
    }
    else if (v.getId() == R.id.show_ads && AdTracker.getInstance().needsAdIdUpdate()) {
      setAdSheetVisible(true);
    }
    else if (v.getId() == R.id.show_ads) {
      AdTracker.getInstance().refreshIfEmpty();
    }
    else if (v.getId() == R.id.upgrade_to_pro) {
      BillingHelper2.getInstance().purchaseUpgrade(getHost());
    }
  }

  public final void toggleSelection(int position) {
    AdapterCallback helper = selectionHelper;
    helper.setSelected(position, !helper.isSelected(position));
    // The button is checked exactly when every conversation is selected, so after each toggle it
    // shows the select-all state.
    fabController.setChecked(selectionHelper.getSelectedCount() == adapter.getConvoCount());
  }

  /**
   * Holding the title for three seconds fetches the test ad setup, so that testers see the test
   * ads and their debug notes.
   */
  @Override
  public void onLongPress() {
    AdTracker.getInstance().scheduleTestFetch();
  }

  @Override
  public void onCabInvalidated() {
    cabController.invalidate();
  }

  public void resumeListState() {
    // Registers for bus events, so EmptyHolder events re-run updateSheets; unregisterBus undoes
    // this.
    App.getBus().register(this, false, 0);
    updateSheets();
    // If the action bar is active but the current preference value is not in typeFilter, the
    // action bar is finished and the rows are redrawn.
    if (cabController.isActive() && !CommonUtils2.containsInt(typeFilter, AppPreferences.getInstance().appPref.get().intValue())) {
      cabController.finish();
      adapter.notifyDataSetChanged();
    }
    if (!loaderStarted) {
      loaderStarted = true;
      // The first initLoader call is posted to App.app rather than run here; later resumes skip it
      // because of loaderStarted.
      App.app.post(() -> getLoaderManager().initLoader(0, null, this));
    }
  }

  public final void updateSheets() {
    // needsDefaultApp means this is not the default SMS app. trialExpired needs default-app
    // status, an enabled rate limit and a load count of -1. The ad sheet shows only when neither
    // of those holds, the rate limit is enabled, the load count preference is disabled and an ad
    // id update is pending.
    boolean needsDefaultApp = !SmsMessageManager.getInstance().isDefaultSmsApp();
    boolean rateLimitEnabled = AppPreferences.getInstance().rateLimitPref.isEnabled();
    boolean trialExpired = !needsDefaultApp && rateLimitEnabled
        && AppPreferences.getInstance().loadCountPref.get().intValue() == -1;
    setAdSheetVisible(!needsDefaultApp && !trialExpired && rateLimitEnabled &&
        AppPreferences.getInstance().loadCountPref.isDisabled() && AdTracker.getInstance().needsAdIdUpdate());
    // Outside test mode, an expired trial shows its sheet only while billing is available and the
    // stored trial end lies in the future; otherwise ads are refreshed and the method returns
    // before any sheet work.
    if (trialExpired && !AdTracker.getInstance().adSetup.testMode) {
      if (!BillingHelper2.getInstance().isBillingAvailable()) {
        AdTracker.getInstance().refreshIfEmpty();
        return;
      }
      TriStatePreference countPref = AppPreferences.getInstance().loadCountPref;
      if (countPref.trialEndPref == null) {
        // The trial end preference is created lazily, in the same store, under a key built from
        // countPref's key and "-ttc", with -1 meaning not yet set.
        countPref.trialEndPref = new LongPreference(Outlines.concat(new StringBuilder(), countPref.key, "-ttc"), -1L, countPref.store);
      }
      // the trial ends two days from now, but no later than fourteen days after the first launch
      if (countPref.trialEndPref.get().longValue() == -1L) {
        // The end is set only once, so later calls keep it: with a first launch 13 days ago, the
        // end is one day from now rather than two.
        countPref.trialEndPref.set(Long.valueOf(Math.min(System.currentTimeMillis() + 172800000L,
            countPref.config.getTime() + 1209600000L)));
      }
      if (!(System.currentTimeMillis() < countPref.trialEndPref.get().longValue())) {
        AdTracker.getInstance().refreshIfEmpty();
        return;
      }
    }
    // Both sheets are inflated together the first time either is needed and reused afterwards;
    // each starts with shown set to false.
    if ((needsDefaultApp || trialExpired) && defaultAppSheet == null) {
      ViewUtil.inflateStub(rootView, R.id.sheets);
      defaultAppSheet = new BottomSheet((ViewFactory) rootView.findViewById(R.id.make_default_app), true);
      defaultAppSheet.setListener(this);
      defaultAppSheet.shown = false;
      trialSheet = new BottomSheet((ViewFactory) rootView.findViewById(R.id.user_choice), true);
      trialSheet.setListener(this);
      trialSheet.shown = false;
    }
    if (defaultAppSheet != null) {
      // Built once per fragment: the message names the device maker when one is known, followed by
      // a fixed-width spacer span and a fixed label.
      if (trialExpired && this.trialExpiredText == null) {
        this.trialExpiredText = (BaseTextView) rootView.findViewById(R.id.trial_expired_text);
        TextView textView = this.trialExpiredText;
        SpanBuilder text = new SpanBuilder();
        String manufacturer = App.app.getCoarseDeviceManufacturer();
        text.appendText(TextUtils.isEmpty(manufacturer) ? getString(R.string.convoList_trial_license_expired)
            : getString(R.string.convoList_trial_license_expired_with_device, manufacturer));
        text.appendText(" ");
        text.appendWithSpan("-", new FixedWidthSpan(getDimensionSize(com.facebook.R.dimen.notification_right_side_padding_top))); // spacer
        text.appendText("Textra");
        textView.setText(text);
      }
      // The delayed run uses the needsDefaultApp and trialExpired values computed in this call.
      if (firstSheetShow) {
        firstSheetShow = false;
        rootView.postDelayed(() -> {
          floatingBackground.setViewVisible(true);
          floatingBackground.resetAnimation();
          floatingBackground.setAnimated(true);
          updateSheetVisibility(needsDefaultApp, trialExpired);
        }, 650L);
      }
      else {
        updateSheetVisibility(needsDefaultApp, trialExpired);
      }
    }
    else {
      // When no sheets have ever been inflated, only the floating background is made visible.
      floatingBackground.setViewVisible(true);
    }
    cabController.refresh();
  }

  public final void updateSheetVisibility(boolean needsDefaultApp, boolean trialExpired) {
    defaultAppSheet.setVisible(needsDefaultApp);
    trialSheet.setVisible(trialExpired);
    FloatingActionButtonBackground background = floatingBackground;
    BottomSheet sheet;
    // Only the trial sheet moves the floating background; with the default-app sheet alone, the
    // offset stays 0.
    if (trialExpired) {
      sheet = trialSheet;
    }
    else {
      sheet = null;
    }
    int offset;
    if (sheet == null) {
      offset = 0;
    }
    else {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatingBackground.getLayoutParams();
      int bottomMargin = layoutParams.bottomMargin;
      // The offset is half the background height plus its bottom margin, minus the sheet's visible
      // height: 112 px tall, a 16 px margin and a 200 px sheet give 56 + 16 - 200 = -128.
      offset = layoutParams.height / 2 + bottomMargin - sheet.getVisibleHeight();
    }
    background.setOffsetWhenShowing(offset);
  }

  public final void setAdSheetVisible(boolean visible) {
    // An existing sheet is looked up first, so at most one is shown; hiding happens only when that
    // sheet has a dialog.
    AppSheetFragment appSheet = AppSheetFragment.find(getHost());
    if (visible && appSheet == null) {
      new AppSheetFragment().show(getHost());
    }
    else if (!visible && appSheet != null && appSheet.dialog != null) {
      try {
        // An IllegalStateException from dismiss is ignored, and userDismissed is set either way.
        appSheet.dismiss(false, false);
      } catch (IllegalStateException ignored) {
      }
      appSheet.userDismissed = true;
    }
  }

  /**
   * Bus handler for EmptyHolder events, registered in resumeListState; it only re-evaluates the
   * sheets.
   */
  public void onEventMainThread(EmptyHolder e) {
    updateSheets();
  }

  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the request code is passed on; the result code and data are not read.
    SystemIntents.instance.onResultCode(requestCode);
  }

  public void dismissCab() {
    // The null check covers calls made before initViews has set the controller.
    CabController cabController = this.cabController;
    if (cabController != null) {
      cabController.dismiss();
    }
  }

  public void unregisterBus() {
    App.getBus().unregister(this);
  }

  public void refreshList() {
    listController.selection.swipeRefresh();
  }

  public boolean handleBackPress() {
    // Back is consumed only while selecting: the selection is cleared and true is returned;
    // otherwise the method returns false.
    if (selectionHelper.isSelecting()) {
      selectionHelper.clearSelection();
      return true;
    }
    return false;
  }

  /**
   * Order matters here: the action bar controller must exist before the adapter that takes it, the
   * adapter before the selection and sync helpers, and the floating button must be fully set up
   * before ListController, which then becomes the adapter's listener.
   */
  public void initViews(ViewWrapper rootView, BaseTextView empty) {
    this.rootView = rootView;
    cabController = new CabController(this, true, typeFilter);
    recyclerView = (BaseRecyclerView) rootView.findViewById(R.id.list);
    emptyView = (BaseTextView) rootView.findViewById(R.id.empty);
    recyclerView.setLayoutManager(new BaseLinearLayoutManager(getContext()));
    recyclerView.setVerticalScrollBarEnabled(true);
    adapter = new ConvoListAdapter(getContext(), cabController, recyclerView);
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(false);
    RecyclerAdapter animator = new RecyclerAdapter(new RecyclerViewAllowAllHelper(recyclerView));
    animator.supportsChangeAnimations = false;
    recyclerView.setItemAnimator(animator);
    // No reference to the sync helper is kept here.
    new ListSyncHelper(recyclerView, adapter);
    selectionHelper = new AdapterCallback(recyclerView, adapter);
    selectionHelper.start();
    floatingBackground = (FloatingActionButtonBackground) rootView.findViewById(R.id.floating_button_background);
    floatingBackground.attachToRecyclerView(recyclerView);
    fabController = new CheckableFab(getHost());
    CheckableFab fab = fabController;
    fab.rootView = floatingBackground;
    ColorPair themeColors = ThemeManager.getInstance().settings;
    ColorItem baseColors = ColorItem.fromColor(ThemeManager.getInstance().getScreenBackground());
    ColorItem fabColors = themeColors.getPrimary();
    ColorItem accentColors = themeColors.getAccent();
    // The button takes accent colors instead of primary colors when the primary is dark and the
    // theme asks for accent on dark, or when it is light and the theme asks for accent on light.
    if (fabColors.isDark() && ThemeManager.getInstance().themeState.accentOnDark
        || fabColors.isLight() && ThemeManager.getInstance().themeState.accentOnLight) {
      fabColors = accentColors;
    }
    fab.chatIcon = ThemeManager.getInstance().getTintedDrawable(R.drawable.ic_chat_white_24dp, fabColors.iconColor);
    fab.doneAllIcon = ThemeManager.getInstance().getTintedDrawable(R.drawable.ic_done_all_black_24dp, fabColors.iconColor);
    // Each style pairs a normal look with a pressed look; the default style gets 1 dp of elevation
    // only when its colors have elevation.
    fab.defaultLooks = new FabStyle(
        new FabStyle.FabLook(fabColors.color, fabColors.borderColor, fabColors.ringColor,
            fabColors.hasElevation() ? DensityUtil.density * 1.0F : 0.0F),
        new FabStyle.FabLook(fabColors.pressedColor, fabColors.borderColor, fabColors.ringColor,
            fabColors.hasElevation() ? 1.0F * DensityUtil.density : 0.0F));
    fab.selectLooks = new FabStyle(
        new FabStyle.FabLook(baseColors.color, accentColors.color, accentColors.color, FloatingButton.strokeWidth),
        new FabStyle.FabLook(accentColors.pressedColor, baseColors.color, accentColors.color, FloatingButton.strokeWidth));
    fab.outlineLooks = new FabStyle(
        new FabStyle.FabLook(accentColors.color, baseColors.color, 3, 0.0F),
        new FabStyle.FabLook(accentColors.pressedColor, baseColors.color, 3, 0.0F));
    // The button starts in the default style with the chat icon.
    fab.currentLooks = fab.defaultLooks;
    fab.targetLooks = null;
    fab.background = floatingBackground;
    fab.background.setColor(fabColors.color);
    fab.background.setColorBorder(3);
    fab.button = (FloatingButton) floatingBackground.findViewById(R.id.floating_button);
    fab.button.setListener(fab);
    fab.button.setBackgroundView(fab.background);
    fab.button.setLook(fab.currentLooks.normal);
    fab.button.setShowRing(false);
    fab.button.setImageDrawable(fab.currentLooks == fab.defaultLooks ? fab.chatIcon : fab.doneAllIcon);
    fab.button.invalidate();
    // The spring uses the very slow config with overshoot clamped and reports to the button;
    // applyLooks then applies the starting state.
    fab.spring = App.app.createSpring();
    fab.spring.setConfig(App.SPRING_VERY_SLOW_CONFIG);
    SpringMotion spring = fab.spring;
    spring.clampOvershoot = true;
    spring.addListener(fab);
    fab.applyLooks();
    // Clicks pass from the button to fabController and then to this fragment's onClick.
    fabController.clickListener = this;
    fabController.button.setOnClickListener(fabController);
    listController = new ListController(getHost(), selectionHelper, adapter, fabController);
    adapter.listener = listController;
    // This fragment receives item clicks and long clicks from GestureHelper; ItemTouchHandler
    // shares the list controller and the button, and is also handed to the scroll listener.
    recyclerView.addOnItemTouchListener(new GestureHelper(getContext(), this, recyclerView, true));
    ItemTouchHandler itemTouchHandler = new ItemTouchHandler(getContext(), recyclerView, listController, fabController);
    recyclerView.addOnItemTouchListener(itemTouchHandler);
    recyclerView.addOnScrollListener(new ItemSelectListener(this, itemTouchHandler));
    // A long press on the empty view reaches onLongPress.
    empty.setOnTouchListener(new LongPressTouchListener(this));
    rootView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
      // Only changes to the bottom edge matter: the shadow is on unless the root lies below the
      // screen threshold, and the shadow view is redrawn only when that flag flips.
      if (bottom != oldBottom) {
        ViewDividerHelper shadowDelegate = ((Shadowed) rootView).getShadowDelegate();
        boolean shadowEnabled = !ViewUtil.isBelowScreenThreshold(getContext(), rootView);
        if (shadowDelegate.enabled != shadowEnabled) {
          View shadowView = shadowDelegate.view;
          shadowDelegate.enabled = shadowEnabled;
          shadowView.invalidate();
        }
      }
    });
  }

  public void saveState(Bundle outState) {
    selectionHelper.saveState(outState);
    BooleanBundleState checkedState = fabController.checkedState;
    // The button's checked flag is saved under its own key; restoreState reads it back and
    // reapplies it to the button, so both need initViews to have run.
    outState.putBoolean(checkedState.key, checkedState.value);
  }

  public void restoreState(Bundle savedState) {
    selectionHelper.restoreState(savedState);
    CheckableFab fab = fabController;
    fab.checkedState.restore(savedState);
    fab.setChecked(fab.checkedState.value);
  }

  @Override
  public void onItemClick(View view, int position, float x, float y) {
    // Ad rows never toggle selection; a tap on any other row toggles that row.
    if (adapter.isAdRow(position)) {
      return;
    }
    toggleSelection(position);
  }

  @Override
  public boolean onItemLongClick(View view, float x, float y, float rawX, float rawY, int position) {
    // Returns true for every handled or ignored case and false only after opening a conversation;
    // a cursor index error from a stale position also yields true.
    try {
      if (getHost() == null) {
        return true;
      }
      if (position == RecyclerView.NO_POSITION) {
        return true;
      }
      if (selectionHelper.isSelecting()) {
        toggleSelection(position);
        return true;
      }
      if (adapter.isAdRow(position)) {
        if (cabController.isOpen()) {
          // ignore the long touch unless the ad row lies fully inside the list
          View v = recyclerView;
          Rect r = ViewUtil.paddingRect;
          view.getHitRect(r);
          v.getDrawingRect(ViewUtil.boundsRect);
          if (!ViewUtil.boundsRect.contains(r)) {
            return true;
          }
        }
        // The action bar's long-touch handling takes the raw screen coordinates and decides the
        // result.
        return cabController.onLongTouch(rawX, rawY);
      }

      final MessageCursor2 convo = adapter.getItem(position);
      ComponentViewHolder viewHolder = (ComponentViewHolder) recyclerView.getChildViewHolder(view);
      final ConvoRow row = (ConvoRow) viewHolder.component;
      // A long press on the delete button goes to the two-step delete confirmation.
      if (row.hitTest(R.id.deleteButton, x, y)) {
        confirmDelete(row, convo);
        return true;
      }
      if (row.hitTest(com.facebook.R.drawable.com_facebook_button_send_background, x, y)) {
        // The call starts only when the row's call animation ends; on KitKat or later, the row is
        // reset one second after that.
        row.callAnimation.runOnEnd(() -> {
          SystemIntents.instance.callContactSafely(getContext(), convo.getAddress().first());
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootView.postDelayed(row::resetState, 1000L);
          }
        });
        return true;
      }
      // The row is drawn pressed before its conversation is opened by address; a null conversation
      // skips the launch.
      row.contentView.setPressed(true);
      if (convo != null) {
        Launcher launcher = ResultRegistry.instance.getLauncher(getHost());
        Intent intent = ConvoActivity.newIntent(getContext(), false, convo.getAddress(), null, false, -1L, false);
        ((IntentLauncher) launcher).launch(intent);
      }
      return false;
    } catch (CursorIndexOutOfBoundsException ex) {
      return true;
    }
  }

  public final void confirmDelete(final ConvoRow row, final MessageCursor2 convo) {
    final ConfigDialogHelper helper = new ConfigDialogHelper(
        getContext(), AppPreferences.getInstance().showConfirmDeleteTipPref, R.string.convolist_cab_confirm_delete);
    // The tip sits 8 dp right of the delete icon, with its vertical position taken from the icon's
    // centre relative to the screen centre, then raised 12 dp: an icon at top 500 px and 48 px
    // tall on a 2000 px screen gives 500 + 24 - 1000 = -476 px, minus 12 dp.
    Runnable preConfirm = () -> {
      helper.show(tip -> {
        Rect rect = ViewUtil.getScreenBounds((ViewWrapper) row.deleteAnimation.imageView);
        tip.setPosition(Gravity.LEFT | Gravity.CENTER_VERTICAL, rect.right + DensityUtil.dp(8),
            rect.top + rect.height() / 2 - (ViewUtil.getScreenHeight(null) / 2) - DensityUtil.dp(12));
      });
    };
    Runnable postConfirm = () -> {
      // A convo with locked messages keeps them (the user gets an error dialog); the rest is deleted.
      IdCursorWrapper locked = MessageDatabase.getInstance().store.getLockedMessageIds(convo.getId(), true);
      boolean canDelete;
      try {
        // Deleting is allowed only when no locked message id is found; the cursor is closed even
        // if moving it throws.
        canDelete = !locked.cursor.moveToNext();
      } finally {
        locked.cursor.close();
      }
      if (!canDelete) {
        ErrorDialog dialog = new ErrorDialog(getContext());
        dialog.setMessage(R.string.convolist_del_exist_locked_messages);
        dialog.duration = 1;
        dialog.show();
      }
      // The sync queue and the local delete both receive the same canDelete flag.
      SyncManager.getInstance().queueConversationDelete(convo.getId(), convo.getAddress(), canDelete);
      MessageDatabase.getInstance().deleteConvo(convo.getId(), canDelete);
      // Once a delete goes through, the helper's settings are disabled and the row is reset.
      helper.settings.disable();
      row.resetState();
    };

    ArmedAnimation animation = row.deleteAnimation;
    // Deletion takes two taps: the first arms the delete animation and shows the tip, and a tap
    // while armed runs the delete.
    if (!animation.animation.isArmed()) {
      animation.animation.setArmed(true, true);
      preConfirm.run();
    }
    else {
      postConfirm.run();
    }
  }
}
