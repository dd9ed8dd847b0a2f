package com.qualezo.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualezo.lib.ui.common.plus.emojis.EmojisView;

/**
 * The emoji panel's variant popup: held on an emoji, it shows the emoji without a skin tone and in
 * each of the five tones above the emoji, on the anchor's overlay; the finger slides to a variant,
 * and {@link #getEmoji()} is the one under it when the finger lifts.
 */
public class PopupHelper {
    public final Activity activity;
    public final ViewGroup anchor;
    public final ViewGroupOverlay overlay;
    public EmojiCell cell;
    public EmojiSequence[] variants;
    public int selected;
    public LinearLayout contentView;

    public PopupHelper(Activity activity, ViewGroup anchor) {
        this.activity = activity;
        this.anchor = anchor;
        this.overlay = anchor.getOverlay();
    }

    /** The popup's row of variants; made when create is set and there is none yet. */
    public View getContentView(boolean create) {
        if (contentView == null && create) {
            contentView = new LinearLayout(activity);
            contentView.setBackgroundColor(Color.WHITE);
        }
        return contentView;
    }

    /** Shows the variants of the cell's emoji just above the cell. */
    public void show(EmojiCell cell) {
        this.cell = cell;
        getContentView(true);
        overlay.remove(contentView);
        contentView.removeAllViews();
        variants = new EmojiSequence[EmojiSequence.SKIN_TONE_LAST - EmojiSequence.SKIN_TONE_FIRST + 2];
        for (int i = 0; i < variants.length; i++) {
            variants[i] = new EmojiSequence(cell.emoji.asString()).withSkinTone(i == 0 ? 0 : EmojiSequence.SKIN_TONE_FIRST + i - 1);
            TextView text = new TextView(activity);
            text.setText(variants[i].asString());
            text.setTextSize(24);
            contentView.addView(text, new LinearLayout.LayoutParams(EmojisView.cellSize, EmojisView.cellSize));
        }
        selected = cell.emoji.getSkinTone() == 0 ? 0 : cell.emoji.getSkinTone() - EmojiSequence.SKIN_TONE_FIRST + 1;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchorAt = new int[2];
        int[] cellAt = new int[2];
        anchor.getLocationOnScreen(anchorAt);
        cell.view.getLocationOnScreen(cellAt);
        int columns = cell.view.getColumns();
        int left = cellAt[0] - anchorAt[0] + (cell.index % columns) * EmojisView.cellSize;
        int top = cellAt[1] - anchorAt[1] + (cell.index / columns - 1) * EmojisView.cellSize;
        left = Math.max(0, Math.min(left, anchor.getWidth() - contentView.getMeasuredWidth()));
        contentView.layout(left, Math.max(0, top), left + contentView.getMeasuredWidth(), Math.max(0, top) + contentView.getMeasuredHeight());
        overlay.add(contentView);
    }

    /** Moves the choice to the variant under the finger; the popup keeps the gesture. */
    public boolean handleTouch(MotionEvent event) {
        int[] at = new int[2];
        contentView.getLocationOnScreen(at);
        int index = (int) ((event.getRawX() - at[0]) / EmojisView.cellSize);
        selected = Math.max(0, Math.min(index, variants.length - 1));
        return true;
    }

    public EmojiSequence getEmoji() {
        return variants[selected];
    }
}
