/*
 * Presents the contact search list: a loader supplies DedupedContactCursor results, which are
 * swapped into the adapter, and tapping a row sends that entry's deduped recipients to the
 * ComposePanel. A Spring drives the view's fade, and its position is used directly as alpha. An
 * empty-state view and a dismissible list overlay are toggled from the result count and a stored
 * boolean preference. Clicking emptyButton hides that overlay and stores false, which keeps it
 * hidden on later loads.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qualezo.lib.ui.common.base.BaseListView;
import com.qualezo.lib.util.ViewUtil;

public class ListViewFragment extends PanelPresenter
    implements LoaderManager.LoaderCallbacks<DedupedContactCursor>, AdapterView.OnItemClickListener, SpringListener, View.OnClickListener {

    public BaseListView listView;
    public EmptyStateView listPresenter;

    public BooleanPref2 visibilityAnimation;

    public ContactListAdapter adapter;
    public ComposePanel sourceLoader;
    public ViewFactory emptyAnimation;
    public ViewFactory listAnimation;
    public ViewWrapper emptyButton;
    public Spring springView;
    public boolean fadingIn;
    public boolean fadeEnabled;

    public ListViewFragment(ThemedActivity context, ComposePanel sourceLoader) {
        super(context);
        this.sourceLoader = sourceLoader;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // The view counts as visible for any alpha above zero, so a spring resting at 0 hides it
        // entirely.
        double vAlpha = spring.currentState.position;
        float alpha = (float) vAlpha;
        view.setAlpha(alpha);
        view.setViewVisible(vAlpha > 0);
    }

    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }

    @Override
    public Loader<DedupedContactCursor> onCreateLoader(int id, Bundle args) {
        return new ContactSearchLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<DedupedContactCursor> loader, DedupedContactCursor data) {
        // Results that arrive after the activity is destroyed or finishing are dropped.
        if (((ThemedActivity) getActivity()).isDestroyedOrFinishing()) {
            // Activity was destroyed
            return;
        }
        DedupedContactCursor dedupedContactCursor = data;
        adapter.swapCursor(dedupedContactCursor);

        // Each load targets full opacity; when fadingIn was restored as true, the spring jumps
        // straight to that end value once and the flag clears.
        springView.setEndValue(1.0);
        // The empty view shows only when fading is enabled and there are no rows; the overlay
        // needs zero rows, the preference set to true and the empty view not visible.
        listPresenter.setEmptyVisible(isFadeEnabled() && dedupedContactCursor.getCount() == 0);
        listAnimation.setViewVisibleAnimated(visibilityAnimation.getValue() && !listPresenter.emptyView.getVisibileAnimationDelegate().isVisible() && dedupedContactCursor.getCount() == 0);

        if (fadingIn) {
            fadingIn = false;
            springView.setCurrentValue(springView.endValue, true);
        }
    }

    @Override
    public void onLoaderReset(Loader<DedupedContactCursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openItem(position);
    }

    public final void openItem(int position) {
        // A search result carries its own recipient list, and any other contact is wrapped in a
        // new RecipientList before dedupe.
        DedupedContactCursor contactCursor = (DedupedContactCursor) adapter.getItem(position);
        Contact contact = contactCursor.buildEntry();
        RecipientList recipientList;
        if (contact instanceof ContactSearchResult) {
            recipientList = ((ContactSearchResult) contact).recipients;
        } else {
            recipientList = new RecipientList(contact);
        }
        sourceLoader.addContacts(recipientList.dedupe());
    }

    @Override
    public void onClick(View v) {
        if (v == emptyButton) {
            listAnimation.setViewVisibleAnimated(false);
            visibilityAnimation.set(false);
        }
    }

    public boolean isFadeEnabled() {
        return fadeEnabled;
    }

    public boolean canFadeIn() {
        return ViewUtil.isShown(view) && ViewUtil.requestHideKeyboard(context, view);
    }

    public void showEmptyView() {
        emptyAnimation.setViewVisibleAnimated(true);
    }

    public void restoreState(Bundle args) {
        // A missing key defaults to false.
        fadingIn = args.getBoolean("fadingIn", false);
    }

    public void onDetachView() {

    }
}
