/*
 * Computes and caches the pixel widths used to lay out message bubbles and their timestamps: the
 * timestamp text width, the widest bubble content and the widest bubble overall. Fields holding
 * -99 or null mean the value is not computed yet; each getter fills its field on the first call
 * and returns the stored value afterwards. The constructor does not set recyclerView, panelHost,
 * plusPanelButton or statusView, so they must be assigned before getTimestampPaint,
 * getOutgoingBubble or getMaxWidth run. getMaxWidth measures an inflated outgoing bubble that
 * getOutgoingBubble keeps as a template.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.R;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.common.sendarea.PlusPanelButton;
import com.qualezo.lib.ui.convo.TimestampView;
import com.qualezo.lib.util.ViewUtil;

public class BubbleTimestampLayout {

    public ScrollHost.MessageListHost host;
    public BaseRecyclerView recyclerView;
    public SimCardChooser panelHost;
    public ThumbnailDrawableLoader bubbleSettings;
    public PlusPanelButton plusPanelButton;
    public ViewWrapper statusView;
    public BubbleViewHolder outgoingBubble;
    public Paint timestampPaint;
    public SmartDateFormatter settings = SmartDateFormatter.getInstance();

    public Rect timestampBounds;

    public BubbleTimestampLayout(ScrollHost.MessageListHost host, ThumbnailDrawableLoader bubbleSettings) {
        this.host = host;
        this.bubbleSettings = bubbleSettings;
    }

    /**
     * Instance initializers run in textual order before the constructor body, so timestampPadding
     * copies the bubbleMargin value already read from TimestampView.
     */
    public int bubbleMargin = TimestampView.defaultMinWidth;
    public int timestampPadding = bubbleMargin;
    public int timestampWidth = -99;

    public void layoutTimestamp(BubbleViewHolder viewHolder) {
        int width = bubbleMargin;

        ViewUtil.setLayoutWidth((ViewWrapper) viewHolder.timestampArea, width);
        if (ViewUtil.isVisible(viewHolder.statusIcon)) {
            // This is filled once from PulseDotsDrawable.totalWidth; with that at 60 and
            // bubbleMargin at 20 the status icon gets 40, and a margin wider than the total clamps
            // the width to 0.
            if (maxTimestampLeft < 0) {
                maxTimestampLeft = PulseDotsDrawable.totalWidth;
            }
            ViewUtil.setLayoutWidth((ViewWrapper) viewHolder.statusIcon, Math.max(maxTimestampLeft - bubbleMargin, 0));
        }
    }

    public Rect getTimestampBounds() {
        if (timestampBounds == null) {
            timestampBounds = new Rect();
            // The bounds of the time 23:59, as the formatter renders it, are measured once and
            // reused for every timestamp.
            String timestamp = settings.formatTimeAt(23, 59).toString();
            Paint p = getTimestampPaint();

            p.getTextBounds(timestamp, 0, timestamp.length(), timestampBounds);
        }
        return timestampBounds;
    }

    public int timestampWidth() {
        if (timestampWidth < 0) {
            int boundsWidth = getTimestampBounds().width();
            // The result is the text width plus minTextWidth on each side; bounds of 50 and a
            // minTextWidth of 8 give 66.
            timestampWidth = TimestampView.minTextWidth * 2 + boundsWidth;
        }
        return timestampWidth;
    }

    public Paint getTimestampPaint() {
        if (timestampPaint == null) {
            timestampPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            timestampPaint.setColor(Logger2.getThemeColor(recyclerView.getContext(), R.attr.text_medium_gray));
            timestampPaint.setTextSize(TypefaceManager.getInstance().scale(12));
            timestampPaint.setTypeface(TypefaceManager.getInstance().getTypeface());
        }
        return timestampPaint;
    }

    public int maxWidth = -99;
    public int contentWidth = -99;
    public int maxTimestampLeft = -99;

    // which == 0 returns the width for the bubble content, otherwise the overall maximum width
    public int getMaxWidth(int which) {
        // A computed maxWidth below zero leaves the cache unfilled, so the next call measures
        // again.
        if (maxWidth < 0) {
            int width = ((HostActivity) host.getHostContext()).getWindowWidth();
            BubbleViewHolder viewHolder = getOutgoingBubble();
            contentWidth = maxWidth =
                    width
                            - timestampWidth()
                            - ViewUtil.getHorizontalMargins((View) viewHolder.bubbleView, 65535)
                            - ViewUtil.measureWidth((ViewWrapper) viewHolder.photoArea)
                            - ViewUtil.getHorizontalMargins(viewHolder.photoArea, 65535)
                            - ViewUtil.getHorizontalMargins(viewHolder.statusIcon, 65535);

            // Only the content width drops by the loader's buffer width, and only the overall
            // width drops by the SIM icon width, and only while that icon shows.
            contentWidth -= bubbleSettings.hasData ? bubbleSettings.buffer.width : 0;
            maxWidth -= panelHost.simIcon.isViewVisible() ? ViewUtil.getLayoutWidth((View) panelHost.simIcon) : 0;
            width -= ViewUtil.getLayoutWidth((View) plusPanelButton);
            width -= ViewUtil.getLayoutWidth((View) statusView);
            width += DensityUtil.dpToPx(9);

            // The overall width is capped at the window width less the plus button and status
            // view, plus 9dp; a window of 1080 with buttons of 100 and 50 and 9dp as 27 px gives a
            // cap of 957. contentWidth is not capped.
            if (maxWidth > width) {
                maxWidth = width;
            }
        }
        return (which == 0 ? contentWidth : maxWidth);
    }

    public final BubbleViewHolder getOutgoingBubble() {
        if (outgoingBubble == null) {
            Context context = recyclerView.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // The bubble is inflated with recyclerView as the parent for its layout params but is
            // not attached to it.
            outgoingBubble = new BubbleViewHolder((ViewWrapper) inflater.inflate(com.cung.gintext.hollow.R.layout.convo_messagelist_bubble_outgoing, recyclerView, false));
            outgoingBubble.bubbleView.setBubbleSpecSource(host.getPreferences());
            outgoingBubble.bubbleView.setOutgoing(true);
        }
        return outgoingBubble;
    }
}
