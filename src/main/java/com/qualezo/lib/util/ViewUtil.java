/*
 * Static helpers for Android views and the ViewWrapper type: they read screen, window and
 * parent-relative positions, measure views outside a layout pass, and edit layout params, margins,
 * padding, visibility, alpha and scale. Setters write layout params back only when a value really
 * changes. Scratch objects held in static fields are reused: locationBuffer, paddingRect, and
 * screenSize with screenSizeHolder. Most readers copy their result out, but getScreenSize hands
 * back the shared Size itself. The colour value 3 is a marker: getBackgroundColor returns it when
 * it has no plain colour, and the tint helpers leave their target untouched when given it. The
 * three hideKeyboardThen overloads all lead to the window-token version, which runs the callback
 * through a one-shot ResultReceiver.
 */
package com.qualezo.lib.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.R;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.TouchListener;
import com.qualezo.lib.TrackingPopupMenu;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.Size;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.ResultCallback3;
import com.qualezo.lib.CrashReporter;
import com.qualezo.lib.StreamUtils;
import com.qualezo.lib.ui.common.base.BaseCardView;
import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class ViewUtil {
    /**
     * A size of 0 with UNSPECIFIED mode lets the view report whatever size it wants; the measure
     * helpers below use it for the unconstrained axis.
     */
    public static final int unspecifiedMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    /**
     * A spec that lets the view take up to 1000 pixels but no more.
     */
    public static final int atMostMeasureSpec = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);

    /**
     * Theme singleton whose createColorFilter builds the filters used by tintDrawable and
     * tintImageView.
     */
    public static final ThemeManager colorHelper = ThemeManager.getInstance();

    public static void init() {

    }

    /**
     * Scratch rectangle that getDrawablePaddingTop fills on each call; its contents hold only the
     * last drawable's padding.
     */
    public static Rect paddingRect = new Rect();
    public static Rect boundsRect = new Rect();

    /**
     * Shared two-slot buffer (x, y) filled by the location helpers; each helper copies the values
     * out before returning, so a later call overwrites what an earlier one left there.
     */
    public static int[] locationBuffer = new int[2];

    /**
     * Returns the colour only when the wrapper's background is a ColorDrawable; for no background
     * or any other drawable it returns 3, which tintDrawable and tintImageView treat as "leave
     * untouched".
     */
    public static int getBackgroundColor(ViewWrapper view) {
        Drawable background = view.getBackground();
        if (background == null || !(background instanceof ColorDrawable)) {
            return 3;
        }
        return ((ColorDrawable) background).getColor();
    }

    public static int getRightMargin(View view) {
        if (view == null) {
            return 0;
        }
        // Margins exist only on MarginLayoutParams; any other params type is sent to the crash
        // reporter and counted as a 0 margin.
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            return ((MarginLayoutParams) layoutParams).rightMargin;
        } else {
            CrashReporter.getInstance().report(new Exception("Don't support class " + layoutParams.getClass()));
            return 0;
        }
    }

    public static int getHorizontalMargins(View view, int unusedMargin) {
        if (view == null) {
            return 0;
        }
        // Returns left plus right margin; for example 16 and 8 give 24. Non-margin params are
        // reported and count as 0.
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            return ((MarginLayoutParams) layoutParams).leftMargin + ((MarginLayoutParams) layoutParams).rightMargin;
        } else {
            CrashReporter.getInstance().report(new Exception("Don't support class " + layoutParams.getClass()));
            return 0;
        }
    }

    public static int getScreenBottom(ViewWrapper view) {
        if (view == null) {
            return 0;
        }
        // Adds the measured height, not the laid-out height, so the result reflects the last
        // measure pass on the view.
        return getScreenY(view.getView()) + view.getMeasuredHeight();
    }

    public static int getScreenRight(ViewWrapper view) {
        if (view == null) {
            return 0;
        }
        return getScreenX(view) + view.getMeasuredWidth();
    }

    public static int getScreenX(ViewWrapper view) {
        if (view == null) {
            return 0;
        }
        // Reads x from the shared locationBuffer straight after filling it.
        view.getLocationOnScreen(locationBuffer);
        return locationBuffer[0];
    }

    public static int getScreenY(View view) {
        if (view == null) {
            return 0;
        }
        view.getLocationOnScreen(locationBuffer);
        return locationBuffer[1];
    }

    public static int getScreenYOfView(ViewWrapper view) {
        return getScreenY(view.getView());
    }

    public static int getDrawablePaddingTop(Drawable drawable) {
        if (drawable == null) {
            return 0;
        }
        drawable.getPadding(paddingRect);
        return paddingRect.top;
    }

    /**
     * Null gives (0, 0); the buffer is zeroed as well, so the same return line serves both
     * branches.
     */
    public static Point getScreenLocation(ViewWrapper view) {
        if (view != null) {
            view.getLocationOnScreen(locationBuffer);
        } else {
            locationBuffer[0] = 0;
            locationBuffer[1] = 0;
        }
        return new Point(locationBuffer[0], locationBuffer[1]);
    }

    /**
     * Like getScreenLocation, but in the coordinates of the view's window rather than the whole
     * screen.
     */
    public static Point getWindowLocation(View view) {
        if (view != null) {
            view.getLocationInWindow(locationBuffer);
        } else {
            locationBuffer[0] = 0;
            locationBuffer[1] = 0;
        }
        return new Point(locationBuffer[0], locationBuffer[1]);
    }

    /**
     * Sums getLeft/getTop of the view and every View ancestor, the topmost View included, and
     * stops at the first parent that is not a View. Scroll offsets and translations are not
     * counted. Example: left 10 inside a parent at left 20 inside a root at left 0 gives x = 30.
     */
    public static Point getOffsetInRoot(ViewWrapper view) {
        View v = view.getView();
        int x = 0;
        int y = 0;
        do {
            x += v.getLeft();
            y += v.getTop();
            ViewParent vg = v.getParent();
            if (vg != null && vg instanceof View) {
                v = (View) vg;
            } else {
                break;
            }
        } while (true);
        return new Point(x, y);
    }

    // Bounds of the view in the coordinates of the given ancestor.
    public static Rect getBoundsRelativeTo(ViewWrapper view, ViewWrapper ancestor) {
        // Width and height are taken before v moves up the chain, so they stay those of the
        // starting view.
        View v = view.getView();
        int width = v.getWidth();
        int height = v.getHeight();
        int x = 0;
        int y = 0;
        ViewParent parent;
        // Each step adds v's own left/top, then climbs unless the parent is null, the ancestor
        // itself or not a View. The ancestor's own offset is therefore never added. Example: a
        // view at left 5 in a parent at left 12 whose parent is the ancestor gives x = 17. If the
        // ancestor is not in the chain, offsets are summed up to the top.
        for (; v != ancestor; v = (View) parent) {
            x += v.getLeft();
            y += v.getTop();
            parent = v.getParent();
            if (parent == null || parent == ancestor || !(parent instanceof View)) {
                break;
            }
        }
        return new Rect(x, y, width + x, height + y);
    }

    /**
     * Returns a fresh list; the starting wrapper itself is included when it matches.
     */
    public static <T> Collection<T> findDescendants(ViewWrapper v, Class<T> classT) {
        Collection<T> descendants = new ArrayList<T>();
        collectDescendants(v, classT, descendants);
        return descendants;
    }

    /**
     * Pre-order walk: the node is tested first, then each child of a ViewFactory is visited in
     * index order. Every child is cast to ViewWrapper. The same collection is filled and returned,
     * so callers can gather across several roots.
     */
    public static <T> Collection<T> collectDescendants(ViewWrapper view, Class<T> classT, Collection<T> collectorList) {
        if (classT.isInstance(view)) {
            collectorList.add((T) view);
        }

        if (view instanceof ViewFactory) {
            ViewFactory factory = (ViewFactory) view;
            int childCount = factory.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final ViewWrapper childAt = (ViewWrapper) factory.getChildAt(i);
                collectDescendants(childAt, classT, collectorList);
            }
        }
        return collectorList;
    }

    /**
     * Left/top come from screen coordinates, while width and height are the laid-out size from
     * getWidth/getHeight.
     */
    public static Rect getScreenBounds(ViewWrapper view) {
        Point screenLocation = getScreenLocation(view);
        int left = screenLocation.x;
        int top = screenLocation.y;
        int right = left + view.getWidth();
        int bottom = screenLocation.y + view.getHeight();
        return new Rect(left, top, right, bottom);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isInLayoutPass(View view) {
        // View.isInLayout exists only from API 18, so older devices and a null view both answer
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || view == null) {
            return false;
        }
        return view.isInLayout();
    }

    public static boolean hasSize(View view) {
        // Both dimensions must be positive; a view of 0 x 100 counts as unsized.
        if (view.getHeight() > 0 && view.getWidth() > 0) {
            return true;
        }
        return false;
    }

    /** Same as getScreenLocation. */
    public static Point getLocationOnScreen(ViewWrapper view) {
        return getScreenLocation(view);
    }

    /** Whether the parent is a view that is shown on screen (it and all its ancestors visible). */
    public static boolean isParentShown(ViewParent parent) {
        return parent instanceof View && ((View) parent).isShown();
    }

    public static boolean hasViewSize(ViewWrapper view) {
        return hasSize(view.getView());
    }

    /**
     * Only ViewGroup parents can count as sized; null or any other ViewParent gives false.
     */
    public static boolean isParentSized(ViewParent parent) {
        if (parent == null) {
            return false;
        }
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            return hasSize(viewGroup);
        }
        return false;
    }

    /**
     * Checks only the view's own visibility flag, not its ancestors' (see isShown for that).
     */
    public static boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }

    /**
     * The unchecked cast means a wrong T fails with ClassCastException at the caller's assignment.
     * A missing id yields null.
     */
    public static <T> T findView(View parent, int viewId) {
        return (T) (parent.findViewById(viewId));
    }

    public static <T> T findView(ViewWrapper parent, int viewId) {
        return (T) parent.getView().findViewById(viewId);
    }

    /**
     * Returns the theme's actionBarSize converted to pixels, the same attribute getActionBarHeight
     * reads.
     */
    public static int getSearchResultTitleTextSize(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
        return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimen by name; getIdentifier returns 0 when it does not exist,
        // and the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the newly inflated view, or null when no view with that id is found. Once inflated,
     * the stub is swapped out of its parent for the new layout.
     */
    public static View inflateStub(ViewWrapper view, int id) {
        ViewStub vs = (ViewStub) view.findViewById(id);
        if (vs != null) {
            return vs.inflate();
        } else {
            return null;
        }
    }

    /** Returns the nearest ParentHost above the given view or parent, or null when there is none. */
    public static ParentHost findParentHost(ViewParent view) {
        // The walk begins at the parent, passes through every ViewParent (non-View ones included)
        // and returns the first match, so the innermost host wins.
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null) {
            if (parent instanceof ParentHost) {
                return (ParentHost) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    // Returns the outermost ParentHost among the given parent and its ancestors.
    public static ParentHost findOutermostParentHost(ViewParent view) {
        // Unlike findParentHost, the given object itself is tested. vh is overwritten on every
        // match while climbing, so the last one found, the outermost, is returned. Example: host A
        // inside host B returns B.
        ParentHost vh = null;
        do {
            if (view instanceof ParentHost) {
                vh = (ParentHost) view;
            }
            view = view.getParent();
        } while (view != null);
        return vh;
    }

    public static Size measureSize(ViewWrapper view) {
        // Visibility is forced to VISIBLE for the measure and restored in finally, even if measure
        // throws. The measured size also stays stored on the view afterwards.
        int visibility = view.getVisibility();
        view.setVisibility(View.VISIBLE);
        try {
            view.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
            return new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        finally {
            view.setVisibility(visibility);
        }
    }

    /**
     * Hands the view's touch events to the listener; an event is used while the listener is
     * handling the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void attachTouchListener(View view, TouchListener listener) {
        // The listener sees every event. The return value is read after onTouch, so the state
        // changed by this very event decides whether it is consumed.
        view.setOnTouchListener((v, event) -> {
            listener.onTouch(event);
            return listener.isHandling();
        });
    }

    /**
     * Same idea as measureSize, but visibility is touched only when the view is not already
     * VISIBLE, which saves two setVisibility calls in the common case.
     */
    public static int measureWidth(ViewWrapper view) {
        int originalVisibility = view.getVisibility();
        if (originalVisibility != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        try {
            view.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
            return view.getMeasuredWidth();
        }
        finally {
            if (originalVisibility != View.VISIBLE) {
                view.setVisibility(originalVisibility);
            }
        }
    }

    /**
     * Width may come out anywhere up to the given width; height is unconstrained.
     */
    public static int measureHeightAtMost(ViewWrapper view, int width) {
        return measureHeightWithSpec(view, width, MeasureSpec.AT_MOST);
    }

    /**
     * Width is forced to exactly the given value, and the returned height is what the view needs
     * at that width.
     */
    public static int measureHeightExactly(ViewWrapper view, int width) {
        return measureHeightWithSpec(view, width, MeasureSpec.EXACTLY);
    }

    /**
     * Only the size bits change: the size is passed through StreamUtils.clamp with bounds 0 and
     * maxSize, and the original mode is rebuilt around the result.
     */
    public static int clampMeasureSpec(int measureSpec, int maxSize) {
        int size = MeasureSpec.getSize(measureSpec);
        int clamped = StreamUtils.clamp(size, 0, maxSize);
        return MeasureSpec.makeMeasureSpec(clamped, MeasureSpec.getMode(measureSpec));
    }

    public static int measureHeightWithSpec(ViewWrapper view, int width, int mode) {
        int originalVisibility = view.getVisibility();
        view.setVisibility(View.VISIBLE);
        try {
            // The width spec uses the caller's mode and the height is unspecified, so the returned
            // height is whatever the content needs for that width. Visibility is restored in
            // finally.
            view.measure(MeasureSpec.makeMeasureSpec(width, mode), unspecifiedMeasureSpec);
            return view.getMeasuredHeight();
        }
        finally {
            view.setVisibility(originalVisibility);
        }
    }

    public static int toVisibility(boolean show) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        return show ? View.VISIBLE : View.GONE;
    }

    public static void setTopMargin(View view, int topMargin) {
        if (view == null) {
            return;
        }
        // The cast assumes MarginLayoutParams. Params are written back only when the value
        // differs, because setLayoutParams requests a new layout.
        MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
        if (mlp.topMargin != topMargin) {
            mlp.topMargin = topMargin;
            view.setLayoutParams(mlp);
        }
    }

    public static void setBottomMargin(View view, int bottomMargin) {
        if (view == null) {
            return;
        }
        MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
        if (mlp.bottomMargin != bottomMargin) {
            mlp.bottomMargin = bottomMargin;
            view.setLayoutParams(mlp);
        }
    }

    public static void setLeftMargin(View view, int leftMargin) {
        if (view == null) {
            return;
        }
        MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
        if (mlp.leftMargin != leftMargin) {
            mlp.leftMargin = leftMargin;
            view.setLayoutParams(mlp);
        }
    }

    public static void setRightMargin(View view, int rightMargin) {
        if (view == null) {
            return;
        }
        MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
        if (mlp.rightMargin != rightMargin) {
            mlp.rightMargin = rightMargin;
            view.setLayoutParams(mlp);
        }
    }

    /**
     * Returns the layout-param width, which may be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather
     * than pixels.
     */
    public static int getLayoutWidth(View view) {
        if (view == null) {
            return 0;
        }
        return view.getLayoutParams().width;
    }

    public static void setLayoutWeight(ViewWrapper view, int weight) {
        if (view == null) {
            return;
        }
        // The cast requires the view to sit in a LinearLayout; the int weight is compared against
        // the float field.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp.weight != weight) {
            lp.weight = weight;
            view.setLayoutParams(lp);
        }
    }

    public static void setLayoutWidth(ViewWrapper view, int width) {
        if (view == null) {
            return;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        // Unlike setLayoutSize and setLayoutHeight, a view with no layout params yet is silently
        // left alone.
        if (layoutParams == null) {
            return;
        }
        if (layoutParams.width != width) {
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setSize(final ViewWrapper view, Size size) {
        if (view == null || size == null) {
            return;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // Writes both dimensions back together, so a change to either one triggers a single
            // setLayoutParams.
            if (layoutParams.width != size.width || layoutParams.height != size.height) {
                layoutParams.width = size.width;
                layoutParams.height = size.height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public static void setLayoutSize(ViewWrapper view, int width, int height) {
        if (view == null) {
            return;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.width != width || layoutParams.height != height) {
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setLayoutHeight(ViewWrapper view, int height) {
        if (view == null) {
            return;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * For views added directly to a WindowManager: the new height is applied through
     * updateViewLayout instead of setLayoutParams, and only when it differs.
     */
    public static void setWindowHeight(WindowManager windowManager, View view, int height) {
        if (view == null || windowManager == null) {
            return;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    public static void setPaddingLeft(View view, int paddingLeft) {
        if (view == null) {
            return;
        }
        // Each padding setter keeps the other three sides as they are.
        view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingRight(View view, int paddingRight) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), paddingRight, view.getPaddingBottom());
    }

    public static void setPaddingTop(View view, int paddingTop) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingBottom(View view, int paddingBottom) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
    }

    public static void addPaddingBottom(View view, int paddingBottomToAdd) {
        if (view == null) {
            return;
        }
        // Relative change: the amount is added to the current bottom padding, so a negative value
        // shrinks it.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + paddingBottomToAdd);
    }


    public static void setViewBackgroundColor(View v, int color) {
        // Card views keep their card drawable and take the colour through setCardBackgroundColor.
        // A missing or plain-colour background is replaced by the colour itself. Any other
        // drawable is tinted in place, and tintDrawable skips that when color is 3.
        if (v instanceof BaseCardView) {
            ((BaseCardView) v).setCardBackgroundColor(color);
        }
        else if (v.getBackground() == null || v.getBackground() instanceof ColorDrawable) {
            // On API 16 and below a new ColorDrawable is set through the older
            // setBackgroundDrawable call.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackgroundDrawable(new ColorDrawable(color));
            }
            else {
                v.setBackgroundColor(color);
            }
        }
        else {
            tintDrawable(v.getBackground(), color);
        }
    }

    public static void setAlphaWithVisibility(ViewWrapper view, float alpha) {
        if (view != null) {
            // Enabled follows the direction of change: 0.5 to 0.8 enables, 0.8 to 0.5 disables,
            // and an unchanged alpha leaves the enabled state alone. The view counts as visible
            // unless alpha is exactly 0.
            float oldAlpha = view.getAlpha();
            if (alpha != oldAlpha) {
                view.setEnabled(alpha > oldAlpha);
            }

            view.setViewVisible(alpha != 0);
            view.setAlpha(alpha);
        }
    }

    public static void setUniformScale(ViewWrapper view, float scale, int hideVisibility) {
        if (view == null) {
            return;
        }
        // Same direction rule as setAlphaWithVisibility, using the X scale as the old value.
        float oldScale = view.getScaleX();
        if (scale != oldScale) {
            view.setEnabled(scale > oldScale);
        }
        // A scale of 0.001 or less counts as hidden and applies the caller's hideVisibility; for
        // example 0.0005 hides the view, 0.01 shows it.
        view.setVisibility(scale > 0.001 ? View.VISIBLE : hideVisibility);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public static Size getScreenSize(Context context) {
        // A null context falls back to the application context.
        context = context != null ? context : App.app.appContext;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Fills the shared screenSize point and copies it into screenSizeHolder. Every caller gets
        // that same Size object back, overwritten by the next call.
        display.getSize(screenSize);
        ViewUtil.screenSizeHolder.width = screenSize.x;
        ViewUtil.screenSizeHolder.height = screenSize.y;
        return screenSizeHolder;
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).width;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).height;
    }

    /**
     * Scratch objects reused by getScreenSize.
     */
    public static Point screenSize = new Point();
    public static Size screenSizeHolder = new Size();

    public static <T extends Drawable> T tintDrawable(T d, int color) {
        // 3 is the "no colour" marker from getBackgroundColor, so the drawable is returned
        // unchanged.
        if (color == 3) {
            return d;
        }
        if (d != null) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            d.mutate();
            // The alpha is split off and the colour forced opaque; the alpha is then applied
            // separately through setAlpha. Example: 0x80FF0000 becomes colour 0xFFFF0000 with
            // alpha 128.
            int alpha = Color.alpha(color);
            color |= 0xff000000;
            if (d instanceof ColorDrawable) {
                ColorDrawable cd = ((ColorDrawable) d);
                cd.setColor(color);
                cd.setAlpha(alpha);
            }
            else {
                d.setColorFilter(colorHelper.createColorFilter(color));
                d.setAlpha(alpha);
            }
        }
        return d;
    }

    public static <T extends ImageView> T tintImageView(T imageView, int color) {
        // Same split as tintDrawable: an opaque colour filter plus a separate 0-255 image alpha,
        // skipped when color is 3.
        if (color != 3) {
            imageView.setColorFilter(colorHelper.createColorFilter(color | 0xff000000));
            imageView.setAlpha(Color.alpha(color));
        }
        return imageView;
    }

    public static void setVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(toVisibility(visible));
    }

    public static void addInputFilter(TextView view, InputFilter filterToAdd) {
        // Appends the new filter after any existing ones in a fresh array, so earlier filters keep
        // running first.
        InputFilter[] filters = view.getFilters();
        if (filters == null || filters.length == 0) {
            filters = new InputFilter[]{filterToAdd};
        }
        else {
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = filterToAdd;
            filters = newFilters;
        }

        view.setFilters(filters);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static PopupMenu createPopupMenu(Context context, ViewWrapper anchor, int menuRes) {
        // Below API 22 the two-argument constructor is used and menuRes is not passed; from API 22
        // the five-argument form receives menuRes as its fourth argument.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ?
                new TrackingPopupMenu(context, anchor.getView()) :
                new TrackingPopupMenu(context, anchor.getView(), 0, menuRes, 0);
    }

    /**
     * View-tree twin of the ViewWrapper version: it returns a new list and includes the root when
     * it matches.
     */
    public static <T> Collection<T> findDescendants(View v, Class<T> classT) {
        Collection<T> descendants = new ArrayList<T>();
        collectDescendants(v, classT, descendants);
        return descendants;
    }

    /**
     * Pre-order walk over ViewGroup children in index order, adding matches into the given
     * collection.
     */
    public static <T> Collection<T> collectDescendants(View view, Class<T> classT, Collection<T> collectorList) {
        if (classT.isInstance(view)) {
            collectorList.add((T) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                collectDescendants(viewGroup.getChildAt(i), classT, collectorList);
            }
        }
        return collectorList;
    }

    public static void reparentView(View view, ViewGroup newParent) {
        // The view must be removed from its old parent first, because addView throws when the
        // child still has a parent. It is appended as the new parent's last child.
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        newParent.addView(view);
    }

    /**
     * Depth-first in child order; the callback fires only for non-ViewGroup views, so an empty
     * ViewGroup produces no call at all.
     */
    public static void forEachLeafView(View root, ResultCallback3<View> callback) {
        if (root == null) {
            return;
        }
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                forEachLeafView(viewGroup.getChildAt(i), callback);
            }
        }
        else {
            callback.onResult(root);
        }
    }

    public static boolean isPointInView(float rx, float ry, View view) {
        if (view == null) {
            return false;
        }
        // Compares in screen coordinates, so rx/ry must be screen-based too.
        view.getLocationOnScreen(locationBuffer);

        final int x = locationBuffer[0];
        final int y = locationBuffer[1];


        // Edges are inclusive: a view at (100, 200) sized 50 x 40 contains the point (150, 240).
        if (x <= rx && rx <= (x + view.getWidth()) && (y <= ry && ry <= (y + view.getHeight()))) {
            return true;
        }
        return false;
    }

    public static boolean isPointInAnyView(float rx, float ry, View[] views) {
        if (views == null) {
            return false;
        }
        // Stops at the first hit; null entries simply count as misses.
        for (View view: views) {
            if (isPointInView(rx, ry, view)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBelowScreenThreshold(Context context, ViewWrapper view) {
        // Screen height comes from getScreenHeight(null), the application-context path. Example: a
        // 1920 screen with a default margin of 32 requires the view's bottom to be below 1888.
        return getScreenBottom(view) < getScreenHeight(null) - StreamUtils.getDefaultMargin();
    }

    public static void hideKeyboard(Context context, View viewHoldingFocus) {
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Fire-and-forget: there is no callback, and viewHoldingFocus must be non-null.
        inputManager.hideSoftInputFromWindow(viewHoldingFocus.getWindowToken(), 0);
    }

    public static void hideKeyboardThen(Activity activity, Runnable successRunnable) {
        // Uses the decor view's token, so no focused view is needed.
        hideKeyboardThen(activity, activity.getWindow().getDecorView().getWindowToken(), successRunnable);
    }

    public static void hideKeyboardThen(Context context, View viewHoldingFocus, Runnable successRunnable) {
        // A null view gives a null token, and the runnable then runs at once.
        hideKeyboardThen(context, viewHoldingFocus == null ? null : viewHoldingFocus.getWindowToken(), successRunnable);
    }

    /**
     * With a token, the runnable runs later through the ResultReceiver. If the hide call returns
     * false, send fires the receiver anyway, so the runnable is still posted. With no token it
     * runs synchronously on the calling thread.
     */
    public static void hideKeyboardThen(Context context, IBinder windowToken, Runnable successRunnable) {
        if (windowToken != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);

            MyResultReceiver myResultReceiver = new MyResultReceiver(successRunnable);

            if (!inputManager.hideSoftInputFromWindow(windowToken, 0, myResultReceiver)) {
                myResultReceiver.send(0, null);
            }
        }
        else {
            successRunnable.run();
        }
    }

    @SuppressLint("ParcelCreator")
    private static class MyResultReceiver extends ResultReceiver {
        public Runnable runnable;

        public MyResultReceiver(Runnable runnable) {
            super(new Handler());
            this.runnable = runnable;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (runnable != null) {
                // The runnable is cleared after its first run, so a second delivered result does
                // nothing.
                runnable.run();
                runnable = null;
            }
        }
    }

    public static RoundRectShape createRoundRect(float rect) {
        // Eight entries hold an x and y radius for each of the four corners, all set to rect; the
        // null inset makes the shape a filled rounded rectangle.
        final float[] outer = new float[8];
        Arrays.fill(outer, rect);
        return new RoundRectShape(outer, null, null);
    }

    /** The height of the theme's action bar (its actionBarSize), or 0 when the theme has none. */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // complexToDimensionPixelSize converts the attribute's dimension to whole pixels for
            // the current display.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** The view's left margin; 0 when it has none. */
    public static int getLeftMargin(View view) {
        if (view == null) {
            return 0;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        // Unlike getRightMargin, a non-margin params type returns 0 without a crash report.
        return layoutParams instanceof MarginLayoutParams ? ((MarginLayoutParams) layoutParams).leftMargin : 0;
    }

    /**
     * Gives a colour picker's cover flow its look: 64dp swatches side by side, the centre one
     * drawn larger, with no tilt.
     */
    public static void configure(com.qualezo.lib.ui.common.widgets.coverflow.CoverFlow coverFlow) {
        float density = coverFlow.getResources().getDisplayMetrics().density;
        // 64dp in pixels: a density of 2.0 gives 128, 2.625 gives 168.
        int size = Math.round(64 * density);
        coverFlow.setCoverWidth(size);
        coverFlow.setCoverHeight(size);
        coverFlow.setSpacing(0.8f);
        coverFlow.setMaxScaleFactor(1.4f);
        coverFlow.setMaxRotationAngle(0f);
    }

    /** Whether the view and all its parents are visible and it is attached to a window. */
    public static boolean isShown(ViewWrapper view) {
        return view != null && view.getView().isShown();
    }

    /**
     * Asks the input method to hide the keyboard of the view's window; true when the request was
     * made (false when the view has no window yet).
     */
    public static boolean requestHideKeyboard(Context context, ViewWrapper view) {
        View v = view.getView();
        // A view with no window token is not attached, so there is no keyboard window to hide.
        if (v.getWindowToken() == null) {
            return false;
        }
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return false;
        }
        // The hide call's own result is ignored; true only means the request was sent, not that a
        // keyboard was showing.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return true;
    }
}
