package com.qualezo.lib;

import com.qualezo.lib.ui.convo.BubbleView;

/** A sample bubble on the bubble style screen, which draws attention to itself when its side is picked. */
public abstract class BubblePreview {
    public final BubbleView bubbleView;

    public BubblePreview(BubbleView bubbleView) {
        this.bubbleView = bubbleView;
        this.container = bubbleView;
    }

    /** Marks the bubble as the one being edited, at once. */
    public abstract void highlight();

    /** Marks the bubble as the one being edited, with a short pulse. */
    public abstract void highlightAnimated();

    /** The view shown or hidden with this sample: the bubble itself, which sits in the dialog directly. */
    public final ViewWrapper container;
}
