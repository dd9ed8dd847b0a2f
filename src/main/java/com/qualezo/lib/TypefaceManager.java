/*
 * Manages app-wide font and text scaling. init creates the single instance, and the first
 * getInstance finishes setup: it loads preferences, records the system scaledDensity and builds
 * AdConfig from the chosen font. Calling getInstance before init throws a NullPointerException.
 * Font preference "0" picks the Roboto-Light asset, "2" the Gilroy asset, and any other value
 * null, which means Typeface.DEFAULT; applyTheme maps "2" and "1" to styles and leaves "0"
 * unstyled.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.facebook.R;
import com.qualezo.lib.ui.main.App;

public class TypefaceManager extends ContextualBase {
    public static TypefaceManager instance;
    public AppPreferences settings;
    public boolean initialized;
    public float systemScaledDensity;

    public TypefaceManager(Context context) {
        super(context);
    }

    /**
     * Both static methods lock the class, so setup in getInstance cannot interleave with init.
     */
    public static synchronized void init(Context context) {
        instance = new TypefaceManager(context);
    }

    public static synchronized TypefaceManager getInstance() {
        TypefaceManager instance = TypefaceManager.instance;
        if (!instance.initialized) {
            instance.initialized = true;
            instance.settings = AppPreferences.getInstance();
            Resources systemResources = Resources.getSystem();
            // Read from the system resources, so earlier applyDensity changes to the app resources
            // do not affect the base value.
            instance.systemScaledDensity = systemResources.getDisplayMetrics().scaledDensity;
            instance.applyFontConfig();
        }
        return TypefaceManager.instance;
    }

    public void reload() {
    }

    public void applyDensity(Context context) {
        Resources resources = context.getResources();
        // For example a system density of 2.0 and a scale of 1.15 give 2.3, which is written both
        // to the given context and to App.app so the two agree.
        float newScaledDensity = systemScaledDensity * getScale();
        resources.getDisplayMetrics().scaledDensity = newScaledDensity;

        context = App.app;
        resources = context.getResources();

        resources.getDisplayMetrics().scaledDensity = newScaledDensity;
    }

    public int scale(int f) {
        // Truncates toward zero, so 38 at a density of 2.3 gives 87 rather than 87.4.
        return (int) (context.getResources().getDisplayMetrics().scaledDensity * f);
    }

    public float getScale() {
        return FontScale.forSize(settings.textSizePref.get());
    }

    public Typeface getTypeface() {
        return loadTypeface(getFontPath());
    }

    // returns null for default font
    public final String getFontPath() {
        StringPref font = AppPreferences.getInstance().fontPref;
        if (font.get().equals("0"))
            return "fonts/Roboto-Light.ttf";
        if (font.get().equals("2"))
            return "fonts/Gilroy-Regular.ttf";
        return null;
    }

    public void applyFontConfig() {
        AdConfig.Builder builder = new AdConfig.Builder();
        String fontPath = getFontPath();
        // Caching is on only when a font path exists; the default font gives null and turns it
        // off.
        builder.cacheEnabled = !TextUtils.isEmpty(fontPath);
        builder.cacheKey = fontPath;
        builder.layoutResId = R.attr.autoCompleteTextViewStyle;
        builder.cacheEnabled = !TextUtils.isEmpty(builder.cacheKey);

        // Each call replaces the global AdConfig, so a font change takes effect only after this
        // runs again.
        AdConfig.instance = new AdConfig(builder);
    }

    public void applyTheme(Resources.Theme theme) {
        AppPreferences settings = AppPreferences.getInstance();
        StringPreference font = settings.fontPref;
        int resId = 0;
        if (font.get().equals("2")) {
            resId = R.style.FontGilroy;
        }
        else if (font.get().equals("1")) {
            resId = R.style.FontSystem;
        }
        if (resId != 0) {
            // With force set to true, the font style overrides attributes the theme already sets.
            theme.applyStyle(resId, true);
        }
    }

    public final Typeface loadTypeface(String path) {
        if (path == null) {
            return Typeface.DEFAULT;
        }

        return TypefaceCache.load(context.getAssets(), path);
    }
}
