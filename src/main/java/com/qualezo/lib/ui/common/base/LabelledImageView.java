package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.qualezo.lib.BackgroundDelegate;

/**
 * An image button that shows its label (its content description) under its icon, as a placeholder
 * icon, a plain shape, does not say what the button does.
 */
public class LabelledImageView extends BaseImageView {

    public LabelledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showLabel(this);
    }

    /**
     * Lifts the view's icon (a larger one is scaled down to fit above the label) and draws its
     * content description under it, in the screen's text colour for the view's state, or in the
     * icon's colour where the view filters its icon.
     */
    public static void showLabel(final BaseImageView view) {
        final DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        view.setPadding(0, 0, 0, Math.round(12 * metrics.density));
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics));
        TypedArray a = view.getContext().obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        final ColorStateList colors = a.getColorStateList(0);
        a.recycle();
        view.setBackgroundDrawingDelegate(new BackgroundDelegate() {
            @Override
            public void drawBackground(View v, Canvas canvas) {
                CharSequence label = v.getContentDescription();
                if (label == null) {
                    return;
                }
                // A colour filter (e.g. the floating button's icon colour) lays its colour over opaque text.
                ColorFilter filter = view.getColorFilter();
                paint.setColorFilter(filter);
                paint.setColor(filter != null ? Color.BLACK
                        : colors != null ? colors.getColorForState(v.getDrawableState(), colors.getDefaultColor()) : view.getTextColorDirect());
                canvas.drawText(label.toString(), v.getWidth() / 2f, v.getHeight() - 4 * metrics.density - paint.descent(), paint);
            }

            @Override
            public boolean isDrawingDrawable(Drawable drawable) {
                return false;
            }
        });
    }
}
