package com.qualezo.lib;

import android.content.Context;

/**
 * The base of the presenters that run a panel or a whole page (lists, grids, the compose panel):
 * a {@link BasePresenter} made with the context of the screen it belongs to.
 */
public class PanelPresenter extends BasePresenter {

    public PanelPresenter(Context context) {
        super(context);
    }

    /** The panel's view, as a pager shows it for one page. */
    public ViewWrapper getPageView() {
        return getViewWrapper();
    }
}
