/*
 * Positions a floating BubbleView over the send area so it lines up with the SendText field, and
 * keeps it aligned when the container's layout shifts. setPendingText stores the text and extra
 * padding, and layoutBubble then inflates and places a bubble from the screen positions of the
 * container and SendText. onLayoutChange, registered in the constructor, shifts the bubble by each
 * layout delta, while reset hides it and clears the stored state so the next layoutBubble builds a
 * fresh one.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.SendText;
import com.qualezo.lib.ui.convo.BubbleView;
import com.qualezo.lib.util.ViewUtil;

public class BubbleLayoutController extends PanelPresenter implements View.OnLayoutChangeListener, AnimatingDrawableListener {
    public BubbleTimestampLayout layoutDimens;
    public ScrollHost.MessageListHost bubbleSpecFactory;
    public ViewFactory container;
    public BubbleView bubbleView;
    /**
     * Container's screen location, set in layoutBubble; updateAnchorOffset needs layoutBubble to
     * have run first or this is null.
     */
    public Point anchorPoint;
    public int anchorOffsetX;
    /**
     * Current vertical translation of the bubble, kept in step with every change applied to it.
     */
    public int translationOffsetY;
    public CharSequence pendingText;
    public int verticalPadding;
    public int bubbleWidth;
    public final SendText sendText;
    public final SendAreaPresenter sendAreaHost;

    public BubbleLayoutController(Context context, ViewFactory container, BubbleTimestampLayout layoutDimens,
                                  ScrollHost.MessageListHost bubbleSpecFactory, SendText sendText,
                                  SendAreaPresenter sendAreaHost) {
        super(context);
        this.container = container;
        this.layoutDimens = layoutDimens;
        this.bubbleSpecFactory = bubbleSpecFactory;
        this.sendText = sendText;
        this.sendAreaHost = sendAreaHost;
        this.container.addOnLayoutChangeListener(this);
    }

    public void updateAnchorOffset(BubbleView row) {
        anchorOffsetX = ViewUtil.getScreenX((ViewWrapper) row) - anchorPoint.x;
    }

    @Override
    public ColorItem getMaterialForSpans() {
        return bubbleSpecFactory.getBubbleSpecSource().getItem(ThumbBackground.rightStyle).colorHolder;
    }

    @Override
    public void setAnimatingDrawableType(Class type) {
    }

    @Override
    public void onAnimatingDrawableUpdate() {
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Adding the shift of the container's top and bottom keeps the bubble still on screen; if
        // the top moves from 100 to 80 with the bottom unchanged, diff is 20 and the bubble moves
        // down 20 relative to the container.
        if (bubbleView == null) {
            return;
        }
        int topDiff = oldTop - top;
        int containerTopDiff = bottom - oldBottom;
        int diff = topDiff + containerTopDiff;
        if (diff != 0) {
            translationOffsetY += diff;
            bubbleView.setTranslationY(bubbleView.getTranslationY() + diff);
        }
    }

    /**
     * Hiding the bubble makes the next layoutBubble remove it and inflate a new one.
     */
    public void reset() {
        if (bubbleView != null) {
            bubbleView.setViewVisible(false);
        }
        bubbleWidth = 0;
        translationOffsetY = 0;
        pendingText = null;
        verticalPadding = 0;
    }

    public void layoutBubble() {
        CharSequence text = pendingText;
        // A hidden bubble is discarded, so a bubble is only reused while it stays visible.
        if (bubbleView != null && !bubbleView.isViewVisible()) {
            container.removeView(bubbleView);
            bubbleView = null;
        }
        if (bubbleView == null) {
            bubbleView = (BubbleView) container.inflate(R.layout.sendarea_bubble);
            bubbleView.setBubbleSpecSource(bubbleSpecFactory.getBubbleSpecSource());
            bubbleView.setOutgoing(false);
            container.addView(bubbleView);

            ViewUtil.attachTouchListener(bubbleView, new BubbleTouchListener(bubbleView.getContext(), this));
            bubbleView.setText(pendingText);

            bubbleView.setMaxWidth(layoutDimens.getMaxWidth(1));
            bubbleView.setAllowAnyHeight(true);
            ViewUtil.measureWidth(bubbleView);
            int antiSquashPadding = bubbleView.getBubbleOutgoingAntiSquashPaddingTop();

            anchorPoint = ViewUtil.getScreenLocation(container);
            Rect bounds = ViewUtil.getScreenBounds((ViewWrapper) this.sendText);
            // X aligns the bubble's text with SendText's: SendText left 40, container x 0, bubble
            // left padding 12 and SendText right padding 8 give 36.
            bubbleView.setTranslationX((bounds.left - anchorPoint.x - bubbleView.getPaddingLeft()) + this.sendText.getPaddingRight());
            // Y subtracts the anti-squash padding, the caller's vertical padding and the send
            // area's current translation, and stores the result as translationOffsetY for later
            // layout shifts.
            this.bubbleView.setTranslationY(this.translationOffsetY = ((bounds.top - anchorPoint.y - bubbleView.getPaddingTop()) + this.sendText.getPaddingTop() - antiSquashPadding - verticalPadding - (int) sendAreaHost.getSendAreaView().getTranslationY()));
            // Width spans SendText plus the bubble's left padding and outgoing drawable right
            // padding.
            this.bubbleWidth = (this.sendText.getWidth() + bubbleView.getPaddingLeft()) + bubbleView.getBubbleOutgoingDrawablePaddingRight();
            bubbleView.setStretchedWidth(bubbleWidth);
        }
    }

    public void setPendingText(CharSequence text, int verticalPadding) {
        this.pendingText = text;
        this.verticalPadding = verticalPadding;
    }
}
