/*
 * Applies theme colors, backgrounds, ripples, typefaces and text options to views from integer
 * styled attributes, and is used as a single shared instance. createInstance must run before
 * getInstance, which binds ThemeManager and AppPreferences on first call; the apply methods read
 * theme and settings, so they need the instance returned by getInstance. resolveColorIndex maps
 * attribute integers to colors, with 3 as the sentinel for no color, which makes callers leave the
 * view unchanged. The background mode picks a ripple color, and createRippleDrawable builds a
 * RippleDrawable on Lollipop and later and a PressSpringDrawable before it.
 */
package com.qualezo.lib;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseCheckBox;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseRadioButton;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

public class ViewThemer extends ContextualBase {
    /**
     * Set by createInstance; getInstance dereferences it with no null check.
     */
    public static ViewThemer instance;
    /**
     * False until the first getInstance call fills in theme and settings.
     */
    public boolean initialized = false;
    public ThemeManager theme;
    public AppPreferences settings;
    /**
     * Default read for unset color attributes; resolveColorIndex turns it into the 3 sentinel.
     */
    public static int ATTR_DEFAULT = -1;
    public static int COLOR_TEXT_PRIMARY = 5;
    public static int COLOR_SCREEN_BACKGROUND = 12;
    public static int COLOR_HINT = 0;
    public static int COLOR_LINK = 9;
    public static int COLOR_SURFACE_LIGHT_GRAY = 11;
    public static int COLOR_DIVIDER = 2;
    public static int COLOR_BORDER = 7;
    public static int COLOR_PRIMARY = 3;
    public static int COLOR_SECONDARY = 4;
    public static int COLOR_TERTIARY = 6;
    public static int COLOR_ON_PRIMARY = 21;
    public static int COLOR_ACCENT = 1;
    public static int COLOR_ACCENT_DARK = 10;
    public static int COLOR_ACCENT_LIGHT = 15;
    public static int COLOR_ICON = 16;
    public static int COLOR_WHITE = 17;
    public static int COLOR_ALT = 18;
    public static int COLOR_CUSTOM = 20;
    public static int UNSET_TINT = 0;
    public static int TINT_PRIMARY = 2;
    public static int TINT_ACCENT = 3;
    public static int SHAPE_NONE = 0;
    public static int SHAPE_RECT = 2;
    public static int SHAPE_ROUND = 3;
    public static int BG_MODE_NONE = 0;
    public static int BG_MODE_SURFACE = 1;
    public static int BG_MODE_ACCENT = 4;
    public static int BG_MODE_OUTLINE = 5;
    public static int BG_MODE_RIPPLE = 2;
    public static int BG_MODE_PRESSED = 6;
    public static int BG_PLAIN = 1;

    public ViewThemer(Context context) {
        super(context);
    }

    public int resolveAttrColor(Context context, TypedArray ta) {
        // Attribute 20 selects the background color index.
        return this.resolveColorIndex(context, ta.getInt(20, ATTR_DEFAULT));
    }

    public void applyTextViewStyle(TextView view, Context context, AttributeSet attrs, TypedArray ta) {
        // Attribute 5 adds the emoji input filter.
        if (ta.getBoolean(5, false)) {
            ViewUtil.addInputFilter(view, EmojifyInputFilter.instance);
        }
        PaddingHelper paddingHelper = null;
        // With attribute 24 set, the view's padding is captured now and reapplied after
        // backgrounds and compound drawables have changed.
        if (ta.getBoolean(24, false)) {
            paddingHelper = new PaddingHelper(view);
        }
        if (paddingHelper != null) {
            paddingHelper.readViewPadding();
        }
        int color = this.resolveTextColor(view.getContext(), ta);
        // Any resolved color equal to 3 counts as unset and leaves the text color unchanged.
        if (color != 3) {
            view.setTextColor(color);
        }
        this.applyBackgroundTint(view, ta);
        this.applyBackgroundMode(view, ta);
        // Attribute 14 picks a tinted ripple background; a nonzero mode other than primary or
        // accent falls back to white.
        int mode = ta.getInt(14, UNSET_TINT);
        if (mode != UNSET_TINT) {
            color = Color.WHITE;
            if (mode == TINT_PRIMARY) {
                color = this.theme.settings.getPrimary().primaryColor;
            } else if (mode == TINT_ACCENT) {
                color = this.theme.settings.getAccent().primaryColor;
            }
            // The view must also be a ViewWrapper. A dark primary gets a light press overlay and
            // every other case a dark one.
            this.applyRippleBackground((ViewWrapper)view, color, mode == TINT_PRIMARY && !this.theme.settings.getPrimary().isLight() ? 0x40FFFFFF : 0x40000000);
        }
        // Font preference "1" resets the typeface; otherwise the inflater's typeface applier runs,
        // and any exception is ignored so styling carries on.
        if (this.settings.fontPref.get().equals("1")) {
            view.setTypeface(null);
        } else {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                if (inflater instanceof TypefaceLayoutInflater) {
                    ((TypefaceLayoutInflater)inflater).typefaceApplier.applyTypeface(view, context, attrs);
                }
            } catch (Exception exception) {
            }
        }
        Drawable leftDrawable = null;
        Drawable rightDrawable = null;
        // Attribute 3's drawable goes into the end slot (index 2) and attribute 2's into the start
        // slot (index 0), whatever the variable names say.
        int leftDrawableRes = ta.getResourceId(3, 0);
        if (leftDrawableRes != 0) {
            leftDrawable = Logger2.getDrawable(this.context, leftDrawableRes);
        }
        if ((leftDrawableRes = ta.getResourceId(2, 0)) != 0) {
            rightDrawable = Logger2.getDrawable(this.context, leftDrawableRes);
        }
        if (leftDrawable != null || rightDrawable != null) {
            // Attribute 4 tints both drawables; mutate keeps the filter off other users of the
            // same drawable.
            color = this.resolveColorIndex(this.context, ta.getInt(4, -1));
            if (color != 3) {
                ColorFilter colorFilter = this.theme.createColorFilter(color);
                if (leftDrawable != null) {
                    leftDrawable.mutate().setColorFilter(colorFilter);
                }
                if (rightDrawable != null) {
                    rightDrawable.mutate().setColorFilter(colorFilter);
                }
            }
            Drawable[] drawables = view.getCompoundDrawables();
            // Slots without a new drawable keep the view's existing compound drawables.
            view.setCompoundDrawablesWithIntrinsicBounds(rightDrawable == null ? drawables[0] : rightDrawable, drawables[1], leftDrawable == null ? drawables[2] : leftDrawable, drawables[3]);
        }
        if (ta.getBoolean(0, false)) {
            // Attribute 0 makes the text scrollable.
            view.setMovementMethod(new ScrollingMovementMethod());
        }
        if (paddingHelper != null) {
            paddingHelper.applyDrawablePadding(paddingHelper.view.getBackground(), null);
        }
        // Attribute 15 drops font padding, but only while the text-size preference is enabled.
        if (ta.getBoolean(15, false) && AppPreferences.getInstance().textSizePref.isEnabled()) {
            view.setIncludeFontPadding(false);
        }
        boolean isEditText = view instanceof BaseEditText;
        // Attribute 8 defaults to true for edit texts and false otherwise.
        boolean highlight = ta.getBoolean(8, isEditText);
        boolean isTextView = view instanceof BaseTextView;
        if (highlight && isTextView) {
            ((BaseTextView)view).enableHighlight();
        }
        if (highlight && isEditText) {
            ((BaseEditText)view).enableHighlight();
        }
        // Edit texts get the hint color unless attribute 8 is explicitly false.
        if (isEditText && ta.getBoolean(8, true)) {
            ((BaseEditText)view).enableHintColor();
        }
        // Attribute 12 turns on the alternate style for text views.
        if (isTextView && ta.getBoolean(12, false)) {
            ((BaseTextView)view).enableAlternateStyle();
        }
    }

    public final void applyBackgroundTint(View view, TypedArray ta) {
        int color = this.resolveAttrColor(view.getContext(), ta);
        if (color != 3) {
            ViewUtil.setViewBackgroundColor(view, color);
        }
    }

    public final void applyBackgroundMode(View view, TypedArray ta) {
        // Attribute 6 is the background mode and attribute 7 the ripple shape; mode none leaves
        // the background alone.
        int mode = ta.getInt(6, BG_MODE_NONE);
        if (mode != BG_MODE_NONE) {
            int rippleShape = ta.getInt(7, SHAPE_NONE);
            view.setBackgroundDrawable(this.createBackgroundDrawable(view.getContext(), rippleShape, mode, null, null));
        }
    }

    public Drawable createBackgroundDrawable(Context context, int rippleShape, int mode, Shape baseShape, Shape maskedShape) {
        // Example: BG_MODE_PRESSED keeps 0x60FFFFFF, while a mode matching no branch, such as 3,
        // gets 0x40FFFFFF.
        int rippleColor = 0x60FFFFFF;
        if (mode == BG_MODE_SURFACE) {
            rippleColor = this.resolveColorScheme(context).rippleColor;
        } else if (mode == BG_MODE_ACCENT) {
            rippleColor = this.theme.settings.getAccent().rippleColor;
        } else if (mode == BG_MODE_RIPPLE) {
            // Ripple and outline modes pick a dark overlay on light themes and a light overlay on
            // dark themes; outline uses the stronger alpha.
            rippleColor = !this.theme.themeState.dark ? 0x40000000 : 0x40FFFFFF;
        } else if (mode == BG_MODE_OUTLINE) {
            rippleColor = !this.theme.themeState.dark ? 0x60000000 : 0x60FFFFFF;
        } else {
            if (mode != BG_MODE_PRESSED) {
                rippleColor = 0x40FFFFFF;
            }
        }
        return this.createRippleDrawable(rippleShape, rippleColor, baseShape, maskedShape);
    }

    public final ColorItem resolveColorScheme(Context context) {
        // A ThemedActivity's own scheme takes precedence over the global primary scheme.
        if (context instanceof ThemedActivity) {
            return ((ThemedActivity)context).getActionBarDelegate().getResult();
        }
        return this.theme.settings.getPrimary();
    }

    // Returns 3 when the index asks for no color.
    public final int resolveColorIndex(Context context, int index) {
        if (index == ATTR_DEFAULT) {
            return 3;
        }
        // The mapping goes by integer value and not by the constant names; for example index 5
        // returns the theme's screen background.
        if (index == COLOR_TEXT_PRIMARY) {
            return this.theme.getScreenBackground();
        }
        if (index == COLOR_HINT) {
            return this.theme.getSurfaceDarkGray();
        }
        if (index == COLOR_LINK) {
            return this.theme.getSurfaceLightGray();
        }
        if (index == COLOR_SURFACE_LIGHT_GRAY) {
            // The attribute is resolved once from the themed context and then cached on the theme
            // object.
            if (this.theme.primaryValue == null) {
                this.theme.primaryValue = new TypedValue();
                this.theme.getThemedContext().getTheme().resolveAttribute(R.attr.surface_light_gray_trans, this.theme.primaryValue, true);
            }
            return this.theme.primaryValue.data;
        }
        if (index == COLOR_SCREEN_BACKGROUND) {
            if (this.theme.secondaryValue == null) {
                this.theme.secondaryValue = new TypedValue();
                this.theme.getThemedContext().getTheme().resolveAttribute(R.attr.screen_background_trans, this.theme.secondaryValue, true);
            }
            return this.theme.secondaryValue.data;
        }
        if (index == COLOR_DIVIDER) {
            return this.theme.getTextDarkGray();
        }
        if (index == COLOR_BORDER) {
            return this.theme.getTextMediumGray();
        }
        if (index == COLOR_PRIMARY) {
            return this.resolveColorScheme(context).primaryColor;
        }
        if (index == COLOR_SECONDARY) {
            return this.resolveColorScheme(context).secondaryColor;
        }
        if (index == COLOR_TERTIARY) {
            return this.resolveColorScheme(context).tertiaryColor;
        }
        if (index == COLOR_ON_PRIMARY) {
            return this.resolveColorScheme(context).onPrimaryColor;
        }
        if (index == COLOR_ACCENT) {
            return this.theme.settings.getAccent().primaryColor;
        }
        if (index == COLOR_ACCENT_DARK) {
            return this.theme.settings.getAccent().secondaryColor;
        }
        if (index == COLOR_ACCENT_LIGHT) {
            return this.theme.settings.getAccent().onPrimaryColor;
        }
        if (index == COLOR_ICON) {
            return this.resolveColorScheme(context).iconColor;
        }
        if (index == COLOR_WHITE) {
            // -1 is opaque white in ARGB.
            return -1;
        }
        if (index == COLOR_ALT) {
            return ColorItem.forId(1).primaryColor;
        }
        if (index == COLOR_CUSTOM) {
            return this.theme.getListItemSmallData();
        }
        // Unmapped indices such as 8, 13, 14 and 19 resolve to the sentinel.
        return 3;
    }

    public void applyRelativeLayoutStyle(RelativeLayout view, Context context, AttributeSet attrs) {
        // These methods own the TypedArray they obtain and recycle it; callers passing a
        // TypedArray into the other apply methods keep that duty.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);
        this.applyBackgroundTint(view, ta);
        this.applyBackgroundMode(view, ta);
        ta.recycle();
    }

    public void applyAbsoluteLayoutStyle(AbsoluteLayout view, Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);
        this.applyBackgroundTint(view, ta);
        ta.recycle();
    }

    public void applyScrollViewStyle(ScrollView view, Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);
        this.applyBackgroundTint(view, ta);
        ta.recycle();
    }

    public void applyRadioButtonTint(BaseRadioButton view, TypedArray ta) {
        int color = this.resolveTextColor(view.getContext(), ta);
        if (color != 3) {
            view.setColorFilter(this.theme.createColorFilter(color));
        }
    }

    public void applyCheckBoxStyle(BaseCheckBox view, Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);
        int color = this.resolveTextColor(view.getContext(), ta);
        if (color != 3) {
            view.setColorFilter(this.theme.createColorFilter(color));
        }
        ta.recycle();
    }

    public final int resolveTextColor(Context context, TypedArray ta) {
        // Attribute 21 gives the text or tint color index. When the primary color is that exact
        // value on a dark theme, text dark gray is used instead.
        int index = ta.getInt(21, ATTR_DEFAULT);
        if (index == COLOR_PRIMARY) {
            int color = this.theme.settings.getPrimary().primaryColor;
            if (this.theme.settings.getPrimary().primaryColor == -13421773 && this.theme.themeState.dark) {
                return this.theme.getTextDarkGray();
            }
            return color;
        }
        return this.resolveColorIndex(context, index);
    }

    public Drawable createRippleDrawable(int rippleShape, int clickColor, Shape shape, Shape maskShape) {
        Drawable drawable;
        // On Lollipop and later the mask bounds the ripple. SHAPE_NONE uses a full color mask,
        // SHAPE_RECT a rounded shape, and any other shape leaves the mask null, which makes the
        // ripple unbounded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable maskDrawable = null;
            if (maskShape != null) {
                maskDrawable = new ShapeDrawable(maskShape);
            } else if (rippleShape == SHAPE_NONE) {
                maskDrawable = new ColorDrawable(-1);
            } else if (rippleShape == SHAPE_RECT) {
                maskDrawable = new ShapeDrawable(new RoundedShape());
            }
            drawable = new RippleDrawable(ColorStateList.valueOf(clickColor), null, maskDrawable);
        } else {
            Shape pressShape = shape;
            // Before Lollipop a rounded press shape is used for rect and round shapes only when no
            // shape was passed in.
            if (shape == null && (rippleShape == SHAPE_RECT || rippleShape == SHAPE_ROUND)) {
                pressShape = new RoundedShape();
            }
            drawable = new PressSpringDrawable(0, clickColor, pressShape);
        }
        return drawable;
    }

    public final void applyRippleBackground(ViewWrapper view, int color, int clickColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GradientDrawable shape = new GradientDrawable();
            // Uses a 2dp rounded rect as both content and mask, with insets of 4, 4, 8 and 4 dp
            // for left, top, right and bottom.
            shape.setCornerRadius(DensityUtil.dpToPx(2));
            shape.setColor(color);
            view.setBackground(new InsetDrawable(new RippleDrawable(ColorStateList.valueOf(clickColor), shape, shape), DensityUtil.dpToPx(4), DensityUtil.dpToPx(4), DensityUtil.dpToPx(8), DensityUtil.dpToPx(4)));
            // A state list animator raises the view when pressed.
            view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(this.context, com.facebook.R.animator.press_raise));
        } else {
            AvatarDrawable pre = new AvatarDrawable(this.context.getResources().getDrawable(com.facebook.R.dimen.abc_text_size_display_2_material), new PressSpringDrawable(color, clickColor, ViewUtil.createRoundRect(DensityUtil.dpToPx(2))));
            view.setBackgroundDrawable(pre);
        }
    }

    public void applyBackgroundColor(ColorItem scheme, ViewWrapper view) {
        // Padding is read before the background changes and reapplied after, so the new background
        // keeps it.
        PaddingHelper paddingHelper = new PaddingHelper(view.getView());
        paddingHelper.readViewPadding();
        ViewThemer.getInstance().applyRippleBackground(view, scheme.iconColor, scheme.rippleColor);
        paddingHelper.applyDrawablePadding(view.getBackground(), null);
    }

    public void applyImageViewStyle(BaseImageView view, TypedArray ta) {
        int srcRes = ta.getResourceId(18, 0);
        if (srcRes != 0) {
            view.setImageDrawable(Logger2.getDrawable(this.context, srcRes));
        }
        int color = this.resolveTextColor(view.getContext(), ta);
        if (color != 3) {
            ViewUtil.tintImageView((ImageView)view, color);
        }
        this.applyBackgroundTint(view, ta);
        this.applyBackgroundMode((View)view, ta);
    }

    public void applyDefaultBackground(ColorItem scheme, ViewWrapper view) {
        // BG_PLAIN (1) matches no shape constant, so on Lollipop and later the ripple has no mask
        // and before it no press shape.
        view.setBackgroundDrawable(ViewThemer.getInstance().createRippleDrawable(BG_PLAIN, scheme.rippleColor, null, null));
    }

    public static void createInstance(Context c) {
        instance = new ViewThemer(c);
    }

    /**
     * synchronized makes the one-time binding happen once; a later createInstance makes a fresh
     * instance with initialized false, so the next call binds it again.
     */
    public static synchronized ViewThemer getInstance() {
        if (!instance.initialized) {
            instance.initialized = true;
            ViewThemer.instance.theme = ThemeManager.getInstance();
            ViewThemer.instance.settings = AppPreferences.getInstance();
        }
        return instance;
    }
}
