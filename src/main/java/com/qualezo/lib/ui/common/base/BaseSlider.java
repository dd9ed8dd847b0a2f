package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider over a fixed number of steps (0 to valueCount - 1), for picking one of a list of
 * values such as text sizes or message limits. The listener hears every index change, whether
 * made by the user or by {@link #setIndex}.
 */
public class BaseSlider extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /** Hears the slider's index changes. */
    public interface IndexListener {
        void onIndexChanged(int index);
    }

    public IndexListener indexListener;

    public BaseSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public final void setIndexChangeListener(IndexListener listener) {
        this.indexListener = listener;
    }

    /** The number of steps; at least one. */
    public final void setValueCount(int count) {
        // SeekBar reports a new maximum as a progress change; that is not an index the user chose,
        // and screens set the count before their value labels exist.
        IndexListener listener = indexListener;
        indexListener = null;
        setMax(Math.max(count - 1, 0));
        indexListener = listener;
    }

    public final int getValueCount() {
        return getMax() + 1;
    }

    /** Moves to index, clamped into the steps; the listener hears it even when unchanged. */
    public final void setIndex(int index) {
        int clamped = Math.max(0, Math.min(index, getMax()));
        if (clamped == getProgress() && indexListener != null) {
            indexListener.onIndexChanged(clamped);
        }
        setProgress(clamped);
    }

    public final int getIndex() {
        return getProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (indexListener != null) {
            indexListener.onIndexChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
