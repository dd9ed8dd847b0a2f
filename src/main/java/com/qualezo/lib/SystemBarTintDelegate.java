package com.qualezo.lib;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Window;

/**
 * Colours the status bar of a themed activity in the theme's dark primary colour. Tinting is used
 * while the activity's theme is enabled; a theme that asks for a translucent status bar keeps the
 * bar transparent. Subclasses set the colour on the bar in their own way.
 */
public abstract class SystemBarTintDelegate implements StatusBarHost {
    public final ThemedActivity activity;
    public final Window window;
    public final Resources.Theme theme;
    /** Whether the bars are coloured at all. */
    public boolean useSystemBarTinting;
    /** Whether the theme wants a see-through status bar (colour 0). */
    public boolean transparentSystemBarTinting;
    /** Whether the colour is applied now (see {@link #computeNeedsNavPadding()}). */
    public boolean needsNavPadding;
    /** How many loads are running; the host shows its loading state while this is above 0. */
    public int loadingCount;

    public SystemBarTintDelegate(ThemedActivity activity, Window window, Resources.Theme theme) {
        this.activity = activity;
        this.window = window;
        this.theme = theme;
        this.useSystemBarTinting = activity.isThemeEnabled();
        TypedValue value = new TypedValue();
        this.transparentSystemBarTinting = theme.resolveAttribute(android.R.attr.windowTranslucentStatus, value, true)
                && value.type == TypedValue.TYPE_INT_BOOLEAN && value.data != 0;
        this.needsNavPadding = computeNeedsNavPadding();
    }

    /** The delegate for the running platform (API 21 and up colour the status bar directly). */
    public static SystemBarTintDelegate create(ThemedActivity activity) {
        return new LollipopStatusBarDelegate(activity);
    }

    /** Whether the bar colour is applied: tinting is on and the bar is not transparent. */
    public boolean computeNeedsNavPadding() {
        return useSystemBarTinting && !transparentSystemBarTinting;
    }

    /** Takes up a change of {@link #needsNavPadding}: the bar gets the theme colour, or none. */
    public void updateTintState() {
        setBackgroundColorDirect(needsNavPadding ? getThemeColor(ThemeManager.getInstance().settings) : 0);
    }

    /** The status bar colour of a theme: the dark shade of its primary colour. */
    public int getThemeColor(ColorPair colors) {
        return colors.getPrimary().darkColor;
    }

    public void onCreate() {
        updateTintState();
    }

    /** Picks up a change of the window flags or the theme made while the activity was away. */
    public void onPostResume() {
        useSystemBarTinting = activity.isThemeEnabled();
        boolean needs = computeNeedsNavPadding();
        if (needs != needsNavPadding) {
            needsNavPadding = needs;
            updateTintState();
        }
    }

    @Override
    public void applyTheme(ColorPair colors) {
        if (needsNavPadding) {
            setBackgroundColorAnimated(getThemeColor(colors));
        }
    }

    @Override
    public void startLoading() {
        loadingCount++;
    }

    @Override
    public void stopLoading() {
        if (loadingCount > 0) {
            loadingCount--;
        }
    }

    @Override
    public boolean isLoading() {
        return loadingCount > 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[tint=" + needsNavPadding + ", transparent=" + transparentSystemBarTinting + "]";
    }
}
