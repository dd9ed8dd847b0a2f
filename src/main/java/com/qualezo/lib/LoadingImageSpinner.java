/*
 * Shows a DrawableHost spinner as the drawable of a BaseImageView. attach must run before
 * setSpinning, which uses the spinner and view it stores.
 */
package com.qualezo.lib;

import android.content.Context;

import com.qualezo.lib.ui.common.base.BaseImageView;

public class LoadingImageSpinner extends PanelPresenter {
    public DrawableHost spinner;
    public BaseImageView imageView;

    public LoadingImageSpinner(Context context) {
        super(context);
    }

    public void attach(BaseImageView imageView, int color) {
        this.imageView = imageView;
        spinner = new DrawableHost(context, imageView.getView());
        // Sizes are given in dp and converted to pixels for the screen density.
        spinner.setSizeParameters(DensityUtil.dpToPx(24), DensityUtil.dpToPx(24),
                DensityUtil.dpToPx(6), DensityUtil.dpToPx(1),
                0, 0);
        // A single colour with index 0 keeps the ring one colour.
        spinner.ring.setColors(new int[]{color});
        spinner.ring.colorIndex = 0;
        imageView.setImageDrawable(spinner);
    }

    public void setSpinning(boolean animate) {
        if (animate) {
            spinner.start();
        } else {
            spinner.stop();
        }
        // The image view is shown while spinning and hidden otherwise.
        imageView.setViewVisibleAnimated(animate);
    }
}
