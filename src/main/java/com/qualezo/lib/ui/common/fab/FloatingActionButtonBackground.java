package com.qualezo.lib.ui.common.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualezo.lib.ColorItem;
import com.qualezo.lib.DensityUtil;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;

/**
 * The round body of a floating action button. It paints the circle (fill and an optional border)
 * under its children, can carry an icon of its own, and shows and hides itself with a grow or
 * shrink animation. Attached to a list it slides away while the list scrolls down and comes back
 * when it scrolls up. While showing it is moved down by {@link #offsetWhenShowing} pixels from its
 * laid out place, so a negative offset lifts it above a sheet at the bottom.
 */
public class FloatingActionButtonBackground extends BaseFrameLayout {

    /** Show and hide animations last this long. */
    public static final long ANIMATION_MS = 200L;
    /** Scroll distance in one step past which the button hides or comes back. */
    public static final int SCROLL_THRESHOLD = DensityUtil.dpToPx(4);

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Drawable icon;
    /** Whether showing and hiding animate; when off, visibility changes at once. */
    public boolean animated;
    /** Whether the button is meant to be showing (a hide animation may still be running). */
    public boolean showing = true;
    /** False while a scrolling list has pushed the button out of sight. */
    public boolean scrolledIn = true;
    public int offsetWhenShowing;

    public FloatingActionButtonBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClipChildren(false);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dpToPx(1));
        borderPaint.setColor(ColorItem.NO_RING);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    float r = getCircleRadius();
                    int cx = (int) getCircleCenterX();
                    int cy = (int) getCircleCenterY();
                    outline.setOval(cx - (int) r, cy - (int) r, cx + (int) r, cy + (int) r);
                }
            });
            setElevation(DensityUtil.dpToPx(6));
        }
    }

    /**
     * The radius of the button circle: half the smaller side of the area inside the padding.
     */
    public float getCircleRadius() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(w, h)) / 2f;
    }

    public float getCircleCenterX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    public float getCircleCenterY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = getCircleRadius();
        float cx = getCircleCenterX();
        float cy = getCircleCenterY();
        if (Color.alpha(fillPaint.getColor()) != 0) {
            canvas.drawCircle(cx, cy, radius, fillPaint);
        }
        if (Color.alpha(borderPaint.getColor()) != 0) {
            canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
        }
        if (icon != null) {
            int iw = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) radius;
            int ih = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) radius;
            icon.setBounds((int) (cx - iw / 2f), (int) (cy - ih / 2f), (int) (cx + iw / 2f), (int) (cy + ih / 2f));
            icon.draw(canvas);
        }
        super.onDraw(canvas);
    }

    /** The fill colour of the circle. */
    public void setColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /** The border colour; {@link ColorItem#NO_RING} (or any transparent colour) draws no border. */
    public void setColorBorder(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** Fills the circle with the scheme's colour, bordered when the colour needs an outline. */
    public void setMaterial(ColorItem colors) {
        fillPaint.setColor(colors.color);
        borderPaint.setColor(colors.ringColor);
        if (icon != null) {
            icon.mutate().setTint(colors.iconColor);
        }
        invalidate();
    }

    /**
     * The icon in the middle. When the button holds an image view, the icon goes there; otherwise
     * the button draws it itself.
     */
    public void setIcon(Drawable drawable) {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(drawable);
                icon = null;
                invalidate();
                return;
            }
        }
        icon = drawable;
        invalidate();
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * Stops any running animation and shrinks the button to nothing; a showing button then grows
     * back from its centre.
     */
    public void resetAnimation() {
        animate().cancel();
        setScaleX(0f);
        setScaleY(0f);
        if (showing) {
            animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_MS).withEndAction(null).start();
        }
    }

    public void setOffsetWhenShowing(int offset) {
        if (offsetWhenShowing == offset) {
            return;
        }
        offsetWhenShowing = offset;
        if (showing && scrolledIn) {
            if (animated && getVisibility() == VISIBLE) {
                animate().translationY(offset).setDuration(ANIMATION_MS).start();
            }
            else {
                setTranslationY(offset);
            }
        }
    }

    @Override
    public void setViewVisible(boolean visible) {
        showing = visible;
        if (!animated) {
            animate().cancel();
            setScaleX(1f);
            setScaleY(1f);
            setTranslationY(visible && scrolledIn ? offsetWhenShowing : getHiddenTranslation());
            super.setViewVisible(visible);
            return;
        }
        animateTo(visible);
    }

    @Override
    public void setViewVisibleAnimated(boolean visible) {
        showing = visible;
        animateTo(visible);
    }

    /** Grows the button in, or shrinks it away and then takes it out of the layout's drawing. */
    public final void animateTo(final boolean visible) {
        animate().cancel();
        if (visible) {
            setVisibility(VISIBLE);
            setTranslationY(scrolledIn ? offsetWhenShowing : getHiddenTranslation());
            animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_MS).withEndAction(null).start();
        }
        else {
            animate().scaleX(0f).scaleY(0f).setDuration(ANIMATION_MS).withEndAction(() -> {
                if (!showing) {
                    setVisibility(GONE);
                }
            }).start();
        }
    }

    /** The translation that moves the button below the bottom edge of its parent. */
    public final float getHiddenTranslation() {
        View parent = getParent() instanceof View ? (View) getParent() : null;
        int bottomSpace = parent == null ? 0 : parent.getHeight() - getTop();
        return Math.max(bottomSpace, getHeight());
    }

    /** Slides the button out while the list scrolls down and back in when it scrolls up. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                if (dy > SCROLL_THRESHOLD) {
                    setScrolledIn(false);
                }
                else if (dy < -SCROLL_THRESHOLD || !list.canScrollVertically(-1)) {
                    setScrolledIn(true);
                }
            }
        });
    }

    public final void setScrolledIn(boolean in) {
        if (scrolledIn == in) {
            return;
        }
        scrolledIn = in;
        if (!showing) {
            return;
        }
        animate().translationY(in ? offsetWhenShowing : getHiddenTranslation()).setDuration(ANIMATION_MS).start();
    }
}
