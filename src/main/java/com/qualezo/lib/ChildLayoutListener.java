package com.qualezo.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * On a global layout it applies the owner's typeface to each direct child of the group that is a
 * text view. It then unregisters itself.
 */
public class ChildLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TypefaceApplier owner;
    public final ViewGroup group;
    public final Context context;

    public ChildLayoutListener(TypefaceApplier owner, ViewGroup vG, Context context) {
        this.owner = owner;
        this.group = vG;
        this.context = context;
    }

    /**
     * removeOnGlobalLayoutListener needs API 16, hence the target annotation.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onGlobalLayout() {
        int childCount = this.group.getChildCount();
        if (childCount != 0) {
            for (int i = 0; i < childCount; i++) {
                View child = this.group.getChildAt(i);
                if (child instanceof TextView) {
                    this.owner.applyTypeface((TextView) child, this.context, null);
                }
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Only needs to run once
        this.group.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
