package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the presenters that run a panel or a whole page (lists, grids, the compose panel):
 * a {@link BasePresenter} made with the context of the screen it belongs to.
 */
public class PanelPresenter extends BasePresenter {

    public PanelPresenter(Context context) {
        super(context);
    }

    /** The screen hosting this panel, for dialogs it shows; null outside a FragmentActivity. */
    public FragmentActivity getHost() {
        Activity activity = getActivity();
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    /** The panel's view, as a pager shows it for one page. */
    public ViewWrapper getPageView() {
        return getViewWrapper();
    }
}
