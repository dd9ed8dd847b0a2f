package com.qualezo.lib;

/**
 * The conversation list's row that shows the loaded ad: it holds the ad's view, which the list
 * adapter puts at the ad position.
 */
public class AdRow extends BasePresenter {

    public AdRow(ViewWrapper rootView) {
        super(rootView.getView().getContext());
        this.rootView = rootView;
    }
}
