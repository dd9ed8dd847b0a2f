/*
 * Tints the status and navigation bars of a ThemedActivity on KitKat. computeNeedsNavPadding
 * decides whether tinting applies. updateTintState reacts only when that decision changes: it
 * creates the tint views once, shows or hides the status view and resets the colour. A colour set
 * directly is always stored but reaches the views only while tinting is enabled. Animated changes
 * go through one BackgroundColorAnimator.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class StatusBarTintDelegate extends SystemBarTintDelegate implements StatusBarHost {
    public TintViewHolder tintViews;

    public boolean tintEnabled;

    public int backgroundColor;
    public BackgroundColorAnimator colorAnimator;

    public StatusBarTintDelegate(ThemedActivity activity) {
        super(activity, activity.getWindow(), activity.getTheme());

        // Uses the needsNavPadding value already in place when the base constructor returns.
        if (needsNavPadding) {
            StreamUtils.setWindowFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
    }

    @Override
    public void updateTintState() {
        // Tinting is on exactly when the base class reports that nav padding is needed.
        boolean openTintEnabled = this.needsNavPadding;
        if (tintEnabled != openTintEnabled) {
            tintEnabled = openTintEnabled;
            // tintViews is created before any colour is applied, so it is non-null whenever
            // tintEnabled is true.
            if (tintViews == null) {
                tintViews = new TintViewHolder(activity);
            }
            if (tintViews.statusBarAvailable) {
                tintViews.statusBarView.setVisibility(openTintEnabled ? View.VISIBLE : View.GONE);
            }
            // Transparent tinting sets colour 0, which is fully transparent; otherwise the theme
            // colour is used.
            setBackgroundColorDirect(!transparentSystemBarTinting
                    ? getThemeColor(ThemeManager.getInstance().settings) : 0);
        }
    }

    @Override
    public boolean computeNeedsNavPadding() {
        boolean hasNavOnScreen = false;
        // Without system bar tinting the result is false.
        if (this.useSystemBarTinting) {
            boolean hasImmersiveMode = false;
            boolean hasOnScreenNavUi = false;

            int immersiveMode;
            try {
                // A missing setting throws, and that counts as immersive mode off.
                immersiveMode = Settings.System.getInt(activity.getContentResolver(), "immersive_mode");
                hasImmersiveMode = immersiveMode == 1;
            } catch (Exception e) {
                hasImmersiveMode = false;
            }
            if (!hasImmersiveMode) {
                int vis = window.getAttributes().flags;
                // FLAG_FULLSCREEN on the window sets hasOnScreenNavUi.
                if ((vis & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                    hasOnScreenNavUi = true;
                }
            }

            // True only when neither immersive mode nor the fullscreen flag applies.
            hasNavOnScreen = !(hasImmersiveMode || hasOnScreenNavUi);
        }
        return hasNavOnScreen && !this.transparentSystemBarTinting;
    }

    @Override
    public int getBackgroundColorDirect() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColorAnimated(int backgroundColor) {
        // Ignored while tinting is off; the animator is created on first use and reused.
        if (tintEnabled) {
            if (colorAnimator == null) {
                colorAnimator = new BackgroundColorAnimator(this);
            }
            colorAnimator.animateTo(backgroundColor);
        }
    }

    @Override
    public void setBackgroundColorDirect(int backgroundColor) {
        // Stored even while tinting is off, so getBackgroundColorDirect still returns it.
        this.backgroundColor = backgroundColor;
        if (tintEnabled) {
            if (tintViews.statusBarAvailable)
                tintViews.statusBarView.setBackgroundColor(backgroundColor);
            if (tintViews.navBarAvailable)
                tintViews.navBarView.setBackgroundColor(backgroundColor);
        }
    }


}
