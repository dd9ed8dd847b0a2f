/*
 * Holds the app's theme state in a singleton and resolves theme colours and drawables from it.
 * resetCaches reads the colour pair and the dark-theme preference into a ThemeState, then clears
 * every cached TypedValue and the themed context. Each colour getter resolves its attribute once
 * against getThemedContext. That context is rebuilt from the app theme, the dark and OLED
 * overlays, and the chosen primary and accent styles. init must run before getInstance. The first
 * getInstance call binds the preference and fills the caches. notifyListeners resets the caches
 * and then posts onThemeChanged to each listener that is still reachable.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.R;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThemeManager extends BaseComponent {

    /**
     * Set by init; getInstance reads it without a null check.
     */
    public static ThemeManager instance;
    /**
     * Becomes true on the first getInstance, so prefs is bound and the caches are filled once per
     * instance.
     */
    public boolean initialized;

	/**
	 * Held weakly so this list does not keep listeners alive; cleared entries are skipped but
	 * never removed.
	 */
	public List<WeakReference<ThemeChangeListener>> listeners = new ArrayList<WeakReference<ThemeChangeListener>>();
	public ImageLoader2 styleCache;
	/**
	 * Each attribute value is resolved on first use, cached, and set back to null by resetCaches.
	 */
	public TypedValue primaryValue;
	public TypedValue textDarkGrayValue;
	public TypedValue screenBackgroundValue;
	public TypedValue textMediumGrayValue;
	public TypedValue backgroundStackedValue;
	public TypedValue surfaceDarkGrayValue;
	public TypedValue listItemSmallValue;
	public TypedValue surfaceLightGrayValue;
	public TypedValue secondaryValue;

	/**
	 * Cached by getAppResources, unwrapped from any ResourcesWrapper.
	 */
	public Resources resources;
	/**
	 * Primary and accent colour pair, read again from the preference on each resetCaches.
	 */
	public ColorPair settings;
	public IntPref prefs;
	public ThemeState themeState;
	/**
	 * Null until getThemedContext builds it; resetCaches clears it.
	 */
	public Context themedContext;
	/**
	 * Created on demand by getSettingsHelper or isDarkStatus, which share it.
	 */
	public LocationDaylight helper;
	
	public interface ThemeChangeListener {

		void onThemeChanged();

	}
	
	/**
	 * Replaces any earlier instance with a new one, so its listeners and caches are not carried
	 * over.
	 */
	synchronized public static void init(Context context) {
		instance = new ThemeManager(context);
    }
	
    public ThemeManager(Context context) {
		super(context);
	}

	/**
	 * Creates the ImageLoader2 on the first call and keeps it on the singleton for later calls.
	 */
	public static ImageLoader2 getStyleCache() {
        ImageLoader2 styleCache = getInstance().styleCache;
        if (styleCache == null) {
            styleCache = new ImageLoader2();
            getInstance().styleCache = styleCache;
        }
        return styleCache;
    }

    /**
     * Synchronized, like init, so two callers cannot both run the first-call setup.
     */
    public synchronized static ThemeManager getInstance() {
        if (!instance.initialized) {
            instance.initialized = true;
            instance.prefs = AppPreferences.getInstance().darkThemeTriPref;
            instance.resetCaches();
        }
        return instance;
    }

    /**
     * Built once per cache reset. The app theme goes first, and applyTheme then overlays it with
     * force set, so the later styles win.
     */
    public Context getThemedContext() {
        if (themedContext == null) {
            ContextWrapper themedContext = new ThemeContextWrapper(context);

            Resources.Theme theme = themedContext.getTheme();
            theme.applyStyle(com.cung.gintext.hollow.R.style.AppTheme, true);
            applyTheme(theme);

            TypefaceManager.getInstance().applyDensity(themedContext);

            // Stored only after the build finishes, so an exception leaves the field null and the
            // next call tries again.
            this.themedContext = themedContext;
        }
        return themedContext;
    }

    public Drawable createDefaultDrawable() {
		// A 2 dp gradient with 0 at the top and 25 at the bottom (60 with OLED), tinted with
		// text_dark_gray.
		Drawable drawable = createGradientDrawable(DensityUtil.dpToPx(2), 0, themeState.oled ? 60 : 25);
		ViewUtil.tintDrawable(drawable, getTextDarkGray());
		return drawable;
	}
    
    public LocationDaylight getSettingsHelper() {
        if (helper == null) {
        	helper = new LocationDaylight(context);
        }
        return helper;
    }
    
    public final boolean isDarkStatus() {
    	if(helper==null)
        	helper = new LocationDaylight(context);
    	return helper.isNight();
    }

    /**
     * Acts only when the preference follows daylight. It notifies when night status disagrees with
     * the cached state. For example, isNight is true while state.dark is false, or isNight is
     * false while state.light is false.
     */
    public void refreshIfThemeChanged() {
        if (!prefs.isLevelThree()) {
            return;
        }
        ThemeState state = themeState;
        boolean dark = isDarkStatus();
        if (!(dark && state.dark) && !(!dark && state.light)) {
            notifyListeners();
        }
    }

    public final void resetCaches() {
        settings = AppPreferences.getInstance().themeMaterialPref.get();
        primaryValue = null;
        secondaryValue = null;
        screenBackgroundValue = null;
        textDarkGrayValue = null;
        textMediumGrayValue = null;
        surfaceDarkGrayValue = null;
        surfaceLightGrayValue = null;
        listItemSmallValue = null;
        backgroundStackedValue = null;
        // In follow mode the first flag comes from the daylight helper; otherwise it is true only
        // for preference value 1. The second flag is true only for value 2.
        boolean a = prefs.isLevelThree() ? isDarkStatus() : prefs.get() == 1;
        themeState = new ThemeState(a, prefs.get() == 2);
        // Cleared last, so the next getThemedContext builds with the new themeState and settings.
        themedContext = null;
    }

    /**
     * mutate gives this drawable its own state, so the tint does not reach other drawables loaded
     * from the same resource.
     */
    public Drawable getTintedDrawable(int id, int tintColor) {
        Drawable drawable = getAppResources().getDrawable(id);
        drawable = drawable.mutate();
        ViewUtil.tintDrawable(drawable, tintColor);
        return drawable;
    }

    public Drawable getDrawableWithTint(int id, int tintColor) {
        // Id 0 yields null instead of a lookup.
        if (id == 0) {
            return null;
        }
        Drawable drawable = Logger2.getDrawable(context, id);
        drawable = drawable.mutate();
        ViewUtil.tintDrawable(drawable, tintColor);
        return drawable;
    }

    /**
     * Returns null instead of throwing if loading or wrapping runs out of memory.
     */
    public Drawable getFilteredDrawable(int id, int filterColor) {
        try {
            Drawable drawable = getAppResources().getDrawable(id);
            ColorFilter colorFilter = createColorFilter(filterColor);
			return new FilteredDrawable(drawable, colorFilter);
        }
        catch (OutOfMemoryError e) {
            return null;
        }
    }

    public ColorFilter createColorFilter(int color) {
        AppLog.tracer.trace("create color filter");
        // SRC_ATOP paints the colour only where the drawable is drawn and keeps the drawable's
        // alpha.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void notifyListeners() {
        // Runs before any listener, so listeners that read colours get values for the new state.
        resetCaches();
        // Loops over a copy, so listeners added during notification do not disturb the loop.
        for (WeakReference<ThemeChangeListener> listenerReference : new ArrayList<WeakReference<ThemeChangeListener>>(listeners)) {
            if (listenerReference == null) {
                continue;
            }
            final ThemeChangeListener listener = listenerReference.get();
            if (listener == null) {
                continue;
            }
            App.app.post(new Runnable() {
                public void run() {
                    listener.onThemeChanged();
                }
            });
        }
    }

    public Drawable createHeaderDrawable() {
    	// Same as createDefaultDrawable with the ends swapped: 25 (60 with OLED) at the top, 0 at
    	// the bottom.
    	Drawable drawable = createGradientDrawable(DensityUtil.dpToPx(2), themeState.oled ? 60 : 25, 0);
		ViewUtil.tintDrawable(drawable, getTextDarkGray());
		return drawable;
    }
    
    /**
     * Each getter below resolves its attribute lazily and caches the TypedValue. Passing true
     * follows references, so data holds the final value.
     */
    public int getBackgroundStacked() {
        if (backgroundStackedValue == null) {
            backgroundStackedValue = new TypedValue();
            getThemedContext().getTheme().resolveAttribute(R.attr.backgroundStacked, backgroundStackedValue, true);
        }
        return backgroundStackedValue.data;
    }

    public int getListItemSmallData() {
        if (listItemSmallValue == null) {
            listItemSmallValue = new TypedValue();
            getThemedContext().getTheme().resolveAttribute(R.attr.textAppearanceListItemSmall, listItemSmallValue, true);
        }
        return listItemSmallValue.data;
    }

    /**
     * Returns one fixed colour; it does not read the accent from settings.
     */
    public ColorItem getAccentColor() {
        return ColorItem.fromColor(0xff424242);
    }

    /**
     * Unwraps a ResourcesWrapper once, so later lookups go straight to the underlying Resources.
     */
    public final Resources getAppResources() {
        if (resources == null) {
            resources = context.getResources();
            if ( resources instanceof ResourcesWrapper){
            	resources = ((ResourcesWrapper)resources).wrapped;
            }
        }
        return resources;
    }

    public int getScreenBackground() {
        if (screenBackgroundValue == null) {
            screenBackgroundValue = new TypedValue();
            getThemedContext().getTheme().resolveAttribute(com.cung.gintext.hollow.R.attr.screen_background, screenBackgroundValue, true);
        }
        return screenBackgroundValue.data;
    }

    public int getSurfaceDarkGray() {
        if (surfaceDarkGrayValue == null) {
            surfaceDarkGrayValue = new TypedValue();
            getThemedContext().getTheme().resolveAttribute(com.cung.gintext.hollow.R.attr.surface_dark_gray, surfaceDarkGrayValue, true);
        }
        return surfaceDarkGrayValue.data;
    }

    public int getSurfaceLightGray() {
        if (surfaceLightGrayValue == null) {
            surfaceLightGrayValue = new TypedValue();
            getThemedContext().getTheme().resolveAttribute(com.cung.gintext.hollow.R.attr.surface_light_gray, surfaceLightGrayValue, true);
        }
        return surfaceLightGrayValue.data;
    }

    public int getTextDarkGray() {
        if (textDarkGrayValue == null) {
            textDarkGrayValue = new TypedValue();
            getThemedContext().getTheme().resolveAttribute(com.cung.gintext.hollow.R.attr.text_dark_gray, textDarkGrayValue, true);
        }
        return textDarkGrayValue.data;
    }

    public int getTextMediumGray() {
        if (textMediumGrayValue == null) {
            textMediumGrayValue = new TypedValue();
            getThemedContext().getTheme().resolveAttribute(com.cung.gintext.hollow.R.attr.text_medium_gray, textMediumGrayValue, true);
        }
        return textMediumGrayValue.data;
    }

    public void applyTheme(Resources.Theme theme) {
        ThemeState localTheme = themeState;
        boolean dark = localTheme.dark;
        boolean oled = localTheme.oled;
        // Dark and OLED both get the dark overlay. OLED also gets the OLED one on top of it.
        if (dark || oled) {
            theme.applyStyle(com.cung.gintext.hollow.R.style.ThemeDark, true);
        }
        if (oled) {
            theme.applyStyle(com.cung.gintext.hollow.R.style.ThemeOled, true);
        }

        // Without a matching row, the default pair's colours (PairPreference.DEFAULT).
        int primaryStyle = com.cung.gintext.hollow.R.style.Material_Primary_ff3f51b5;

        EventRecords entry = ThemeColors.styleTable;
        int key = settings.getMainColor().color;
        int aa = 0;
        // styleTable rows are 6 ints wide. Column 2 holds the colour, column 4 the primary colours
        // style and column 5 the accent style. For example, the second row's colour is at index 8. The
        // first match wins, and the default stays when nothing matches.
        while (aa < entry.data.length) {
            if ( entry.data[aa+2] == key ){
            	primaryStyle = entry.data[aa+4];
            	break;
            }
            aa = aa + 6;
        }

        theme.applyStyle(primaryStyle, true);

        // Same default-then-scan steps as for the primary style, keyed on the accent colour.
        int accentStyle = com.cung.gintext.hollow.R.style.Material_Accent_ff448aff;

        entry = ThemeColors.styleTable;
        key = settings.getAccentColor().color;
        aa = 0;
        while (aa < entry.data.length) {
            if ( entry.data[aa+2] == key ){
            	accentStyle = entry.data[aa+5];
            	break;
            }
            aa = aa + 6;
        }
        
        theme.applyStyle(accentStyle, true);

        TypefaceManager.getInstance().applyTheme(theme);
    }

    /**
     * Below API 26 this does nothing. Otherwise it sets the navigation bar to screen_background
     * and passes themeState.light to the light-navigation-bar flag.
     */
    public void applyWindowStyle(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        window.setNavigationBarColor(getScreenBackground());

        CommonUtils2.setSystemUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, themeState.light);
    }

    /**
     * Adding the same listener twice gives two entries, so it is notified twice.
     */
    public void addListener(ThemeChangeListener listener) {
        listeners.add(new WeakReference<ThemeChangeListener>(listener));
    }

    /**
     * Searches the whole view tree for the platform's action_context_bar, then action_mode_bar,
     * and returns null if neither is found.
     */
    public View findActionBar(View root) {
        root = root.getRootView();
        View view = findSystemView(root, "action_context_bar");
        if (view == null) {
            view = findSystemView(root, "action_mode_bar");
        }
        return view;
    }

    public final View findSystemView(View root, String id) {
        int systemId = getAppResources().getIdentifier(id, "id", "android");
        // getIdentifier gives 0 when the platform has no id of that name.
        if (systemId == 0) {
            return null;
        }
        return root.findViewById(systemId);
    }
    
	public static Drawable createGradientDrawable(int height, int colorTop, int colorBottom) {
		int[] colors = new int[] {Logger2.withAlpha(Color.BLACK, colorTop),
				Logger2.withAlpha(Color.BLACK, colorBottom)};
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// A width of MATCH_PARENT (-1) means no intrinsic width; only the height is fixed.
		drawable.setSize(ViewGroup.LayoutParams.MATCH_PARENT, height);
		return drawable;
	}
}
