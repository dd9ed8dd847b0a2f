package com.qualezo.lib;

import android.graphics.drawable.Drawable;

import com.qualezo.lib.ui.common.base.BaseImageView;

/**
 * The on/off icon of a support row (a voted suggestion): dimmed when off. When it is switched on
 * while its image is a {@link SparkleDrawable} and a sparkle is set, the sparkle plays once.
 */
public class FavoriteToggle implements SparkleAnimation.Listener {
    public final BaseImageView imageView;
    /** The icon as the layout gave it, before any sparkle wrapping. */
    public final Drawable source;
    public boolean checked;
    public SparkleAnimation sparkle;

    public FavoriteToggle(BaseImageView imageView) {
        this.imageView = imageView;
        this.source = imageView.getDrawable();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        imageView.setSelected(checked);
        imageView.setAlpha(checked ? 1.0F : 0.4F);
        Drawable drawable = imageView.getDrawable();
        if (checked && sparkle != null && sparkle.animator == null && drawable instanceof SparkleDrawable) {
            ((SparkleDrawable) drawable).play(sparkle);
        }
    }

    public void stopSparkle() {
        if (sparkle != null) {
            sparkle.cancel();
            sparkle = null;
        }
        imageView.invalidate();
    }

    @Override
    public void onSparkleFrame(SparkleAnimation animation) {
        imageView.invalidate();
    }

    @Override
    public void onSparkleEnd(SparkleAnimation animation) {
        if (sparkle == animation) {
            sparkle = null;
        }
        imageView.invalidate();
    }
}
