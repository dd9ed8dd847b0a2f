package com.qualezo.lib.ui.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame of a dialog that never grows beyond a maximum width and height (by default 90% of the
 * screen), so the dialog keeps a margin on large screens.
 */
public class FrameLayoutWithMaxSize extends FrameLayout {
    public int maxWidth;
    public int maxHeight;

    public FrameLayoutWithMaxSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
        maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.9f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(limit(widthMeasureSpec, maxWidth), limit(heightMeasureSpec, maxHeight));
    }

    private static int limit(int measureSpec, int max) {
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        if (max <= 0 || (mode != MeasureSpec.UNSPECIFIED && size <= max)) {
            return measureSpec;
        }
        return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }
}
