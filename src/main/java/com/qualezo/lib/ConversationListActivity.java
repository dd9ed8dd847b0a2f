/*
 * Runs the conversation list screen: it builds a toolbar of five menu buttons, hands list work to
 * a ConvoListFragment and search work to a SearchScreenController, and checks proof of purchase
 * once per BillingHelper2 instance. Back presses and saved state pass through search first, then
 * the list delegate. Toolbar clicks are routed by view id in onClick, and the search panel reports
 * its transition here so the toolbar can fade.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.ui.settings.sections.about.ChangeLogActivity;
import com.qualezo.lib.ui.settings.sections.main.SettingsActivity;
import com.qualezo.lib.util.ViewUtil;

import java.util.Calendar;

public class ConversationListActivity extends ThemedActivity
        implements View.OnClickListener, SearchPanel.Listener {
    /**
     * Created in the constructor, so it exists before onCreate and even when onCreate returns
     * early.
     */
    public final SearchScreenController searchController;
    public ActionModeMenu toolbar;
    public ConvoListFragment lifecycleDelegate;

    public ConversationListActivity(){
        searchController = new SearchScreenController(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleDelegate.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost state first: a search selection, then an open search panel,
        // then whatever the list delegate handles, and only then the default dispatcher.
        SearchScreenController controller = searchController;
        SearchListFragment searchListFragment = controller.searchHelper;
        boolean handled = false;
        if (searchListFragment != null && searchListFragment.selectionHelper.hasSelection()) {
            searchListFragment.selectionHelper.clearSelection();
            handled = true;
        }
        else if (controller.panel != null) {
            SearchPanel panel = controller.panel;
            // Listeners hear that the search is hidden before the keyboard is dismissed;
            // hideKeyboardThen receives the panel hide as its callback, while focusedView is
            // cleared at once.
            for (SearchPanel.Listener listener : panel.listeners) {
                listener.onSearchHidden(panel);
            }
            ViewUtil.hideKeyboardThen(App.app.appContext, panel.focusedView, () -> panel.hide(true));
            panel.focusedView = null;
            handled = true;
        }
        if (!handled && !lifecycleDelegate.handleBackPress()) {
            try {
                getOnBackPressedDispatcher().onBackPressed();
            }
            catch (IllegalStateException e) {
                // When the dispatcher throws IllegalStateException, the activity is finished
                // directly.
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_menu_item) {
            searchController.getOrCreatePanel().show(true);
        }
        else if (id == R.id.settings_menu_item) {
            Launcher launcher = ResultRegistry.instance.forActivity(this);
            Intent intent = SettingsActivity.createIntent((Context) this);
            ((ActivityLauncher) launcher).launch(intent);
        }
        else if (id == R.id.mark_all_as_read_menu_item) {
            // Conversations are marked read in the database in both branches. The sync that
            // follows runs only when this is the default SMS app; otherwise a dialog says it must
            // be.
            MessageDatabase.getInstance().markAllRead();
            if (!SmsMessageManager.getInstance().isDefaultSmsApp()) {
                ErrorDialog dialog = new ErrorDialog(this);
                dialog.level = 1;
                dialog.setMessage(R.string.settings_mark_all_as_read_must_be_default_app_toast);
                dialog.show();
            }
            else {
                // Queues a sync tagged mar and asks the manager to process queued work.
                SyncManager.getInstance().queueSync("mar", 0, null, true);
                SyncManager.getInstance().requestProcessQueued();
                ErrorDialog dialog = new ErrorDialog(this);
                dialog.style = ErrorDialog.STYLE_DEFAULT;
                dialog.setMessage(R.string.settings_mark_all_as_read_toast);
                dialog.show();
            }
        }
        else if (id == R.id.tell_your_friends_item) {
            ShareAppFragment shareAppFragment = new ShareAppFragment();
            Bundle bundle = new Bundle();
            bundle.putCharSequence("shareDialogTitle", getText(R.string.settings_tell_your_friends_title));
            shareAppFragment.setArguments(bundle);
            shareAppFragment.show(this);
        }
        else if (id == R.id.whats_new_menu_item) {
            Launcher launcher = ResultRegistry.instance.forActivity(this);
            Intent intent = ChangeLogActivity.newIntent(this, true);
            ((ActivityLauncher) launcher).launch(intent);
        }
    }

    public void registerSearchListener(SearchPanel searchPanel) {
        searchPanel.listeners.add(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until the initial sync preference is set, onCreate stops here, so no layout, toolbar or
        // list delegate is created.
        if (!AppPreferences.getInstance().seenInitialSyncPref.getValue())
            return;

        setContentView(R.layout.convolist_activity);
        toolbar = getContentHelper().getMenu();
        // Sets this activity as the toolbar's listener; onClick matches the buttons by their ids.
        toolbar.listener = this;
        toolbar.title.setText(com.facebook.R.string.abc_font_family_display_4_material);

        toolbar.addButton(ButtonSpec.create(R.id.search_menu_item, false, R.drawable.ic_search_black_24dp, R.string.search_title, 0, true), true);
        toolbar.addButton(ButtonSpec.create(R.id.settings_menu_item, R.string.convolist_cab_settings), true);
        toolbar.addButton(ButtonSpec.create(R.id.mark_all_as_read_menu_item, R.string.settings_mark_all_as_read_title), true);
        toolbar.addButton(ButtonSpec.create(R.id.tell_your_friends_item, R.string.settings_tell_your_friends_title), true);
        toolbar.addButton(ButtonSpec.create(R.id.whats_new_menu_item, R.string.settings_change_log_title), true);

        // Skipped until ThemeManager is initialized. The shared SmartDateFormatter calendar is set
        // to now, so its earlier value is lost.
        if (ThemeManager.getInstance().initialized) {
            SmartDateFormatter dateFormatter = SmartDateFormatter.getInstance();
            dateFormatter.calendar.setTimeInMillis(System.currentTimeMillis());
            // Seasonal icon from December 24 to 26
            if (dateFormatter.calendar.get(Calendar.MONTH) == Calendar.DECEMBER
                    && 24 <= dateFormatter.calendar.get(Calendar.DAY_OF_MONTH)
                    && dateFormatter.calendar.get(Calendar.DAY_OF_MONTH) <= 26) {
                ImageView imageView = new BaseImageView(asContext(), null);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.convolist_seasonal_tree));
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // Inserted at index 0 of the toolbar container, ahead of its other children; the
                // icon takes a 15dp left margin and the title loses its left padding.
                toolbar.container.addView(imageView, 0);
                ViewUtil.setLeftMargin(imageView, DensityUtil.dpToPx(15));
                ViewUtil.setPaddingLeft(toolbar.title, 0);
            }
        }
        toolbar.build();

        lifecycleDelegate = new ConvoListFragment(this);
        // The delegate's views are set up before its state is restored from the bundle.
        lifecycleDelegate.initViews(getMainLayout(), toolbar.title);
        lifecycleDelegate.restoreState(savedInstanceState);

        // Verify the stored license once, then fall back to the billing service
        BillingHelper2 billing = BillingHelper2.getInstance();
        // The flag is set before any check, so even the asynchronous purchase query is started
        // only once.
        if (!billing.purchasesChecked) {
            billing.purchasesChecked = true;
            RandomIdStore licenseStore = billing.licenseStore;
            String license = licenseStore.get("license");
            boolean hasProof = false;
            // Proof comes from the stored license matching the saved license preference, in which
            // case a missing store file is written again. It also comes from a match with the
            // license the store computes, in which case the preference is updated to it.
            if (TextUtils.equals(AppPreferences.getInstance().licenseIdPref.get(), license)) {
                if (!licenseStore.getFile().exists()) {
                    licenseStore.save();
                }
                hasProof = true;
            }
            else if (TextUtils.equals(licenseStore.computeLicense(), license)) {
                AppPreferences.getInstance().licenseIdPref.set(licenseStore.computeLicense());
                AppPreferences.getInstance().loadCountPref.enable();
                hasProof = true;
            }
            if (hasProof) {
                Logger2.log("Txtr:bil", "%s: have proof of purchase", billing);
                billing.settingsManager.loadCountPref.enable();
            }
            else if (!billing.isBillingAvailable()) {
                // With no proof and no billing service, the load count preference is disabled if
                // it was on.
                Logger2.log("Txtr:bil", "%s: no billing installed", billing);
                if (billing.settingsManager.loadCountPref.isEnabled()) {
                    billing.settingsManager.loadCountPref.disable();
                }
            }
            else {
                // With billing available, the result arrives later through onPurchasesResult.
                new PurchaseChecker(billing.context).run(result -> billing.onPurchasesResult(result));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The delegate is null when onCreate returned early, hence the check.
        ConvoListFragment lifecycleDelegate = this.lifecycleDelegate;
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dismissCab();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Bus registration is dropped while paused; onResume resumes the list state.
        lifecycleDelegate.unregisterBus();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        searchController.restoreSearchState(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Runs after every resume: the list refreshes, and search results redraw if a search list
        // exists.
        lifecycleDelegate.refreshList();
        SearchListFragment searchListFragment = searchController.searchHelper;
        if (searchListFragment != null)
            searchListFragment.resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.resumeListState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Search state is saved only when a panel exists and its scope.current differs from its
        // mode. Then the search screen flag, the adapter scope, the query under search text and
        // the selection are written before the list delegate's state.
        if (searchController.isPanelCreated()) {
            SearchPanel panel = searchController.panel;
            boolean isOverlay = panel.scope.current == panel.mode;

            if (!isOverlay) {
                outState.putBoolean("search screen", true);
                SearchListFragment searchListFragment = searchController.searchHelper;
                outState.putInt("scope", searchListFragment.resultAdapter.scope);
                outState.putString("search text", searchListFragment.searchInput.getText().toString());
                searchListFragment.selectionHelper.saveState(outState);
            }
        }
        lifecycleDelegate.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSearchCleared(SearchPanel searchPanel) {

    }

    @Override
    public void onSearchCommitted(SearchPanel searchPanel) {

    }

    @Override
    public void onSearchHidden(SearchPanel searchPanel) {

    }

    @Override
    public void onSearchShown(SearchPanel searchPanel) {

    }

    @Override
    public void onSearchTransition(SearchPanel searchPanel, double f, Spring spring) {
        // Fades the toolbar container as the search panel moves; mapRange is given f with the
        // input range 0 to 0.6 and the output range 1 to 0.
        ViewUtil.setAlphaWithVisibility(toolbar.container, (float) CommonUtils2.mapRange(f, 0, 0.6, 1, 0));
    }

    public ViewFactory getLayer1() {
        // The view with id layer_1 must be a ViewFactory, or the cast throws.
        return (ViewFactory) getContentView().findViewById(R.id.layer_1);
    }
}
