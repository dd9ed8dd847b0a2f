package com.qualezo.lib;

/**
 * Fades the text color of a {@link TextColorable}; see {@link ColorAnimator}.
 */
public class TextColorAnimator extends ColorAnimator {

    public final TextColorable target;

    public TextColorAnimator(TextColorable target) {
        super(target.getTextColorDirect());
        this.target = target;
    }

    @Override
    protected int currentColor() {
        return target.getTextColorDirect();
    }

    @Override
    protected void applyColor(int color) {
        target.setTextColorDirect(color);
    }
}
