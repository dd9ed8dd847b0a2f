package com.qualezo.lib;

/** A view whose text color can be set directly or faded to with a {@link TextColorAnimator}. */
public interface TextColorable {
    void setTextColorAnimated(int color);

    void setTextColorDirect(int color);

    int getTextColorDirect();
}
