/*
 * Sets the status bar color through the window on Lollipop and later. Every setter does nothing
 * unless needsNavPadding is set. Animated changes go through one BackgroundColorAnimator, created
 * on first use and reused. getBackgroundColorDirect reads the live window color whatever
 * needsNavPadding is.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopStatusBarDelegate extends SystemBarTintDelegate implements StatusBarHost {
    public BackgroundColorAnimator colorAnimator;

    public LollipopStatusBarDelegate(ThemedActivity activity) {
        super(activity, activity.getWindow(), activity.getTheme());

        if (needsNavPadding) {
            // window.setStatusBarColor only takes effect when the window draws its own system bar
            // backgrounds, which is why this flag is set.
            CommonUtils2.setWindowFlag(activity.getWindow(), WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, true);
        }
    }

    @Override
    public int getBackgroundColorDirect() {
        return window.getStatusBarColor();
    }

    @Override
    public void setBackgroundColorAnimated(int color) {
        if (needsNavPadding) {
            // The animator is created lazily and kept, so each later call retargets the same
            // animator rather than starting a competing one.
            if (colorAnimator == null) {
                colorAnimator = new BackgroundColorAnimator(this);
            }

            colorAnimator.animateTo(color);
        }
    }

    @Override
    public void setBackgroundColorDirect(int color) {
        if (needsNavPadding) {
            window.setStatusBarColor(color);
        }
    }
}
