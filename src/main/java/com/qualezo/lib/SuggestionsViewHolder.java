/*
 * Fills a suggestions row with one outlined bubble per smart reply, drawn in code from the chat
 * bubble theme. The row is rebuilt only when the replies' hash code differs from the one stored on
 * the item view's tag. Bubbles are added until the container grows wider than the activity's
 * maximum. Tapping a bubble hands its reply back to the MessageDeleter.
 */
package com.qualezo.lib;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

import java.lang.reflect.Method;
import java.util.Locale;

public class SuggestionsViewHolder extends RowHolder {
    public MessageDeleter suggestions;

    public SuggestionsViewHolder(ViewWrapper parent, MessageDeleter suggestions){
        super(parent);
        this.suggestions = suggestions;
    }

    @Override
    public void bind(MessageCursor c) {

        MessageDeleter s = suggestions;
        View itemView = this.itemView;
        if (s.replies == null) {
            return;
        }
        // The hash stored in the view tag lets a rebound row with the same replies skip
        // rebuilding.
        Integer prevHash = (Integer) itemView.getTag(R.id.suggestions_tag_id);
        if (prevHash != null && prevHash == s.replies.hashCode()) {
            return;
        }
        itemView.setTag(R.id.suggestions_tag_id, s.replies.hashCode());
        final ViewFactory r = (ViewFactory) itemView.findViewById(R.id.suggestionsContainer);

        r.removeAllViews();

        final int maxSize = ((HostActivity) s.getActivity()).getMaxSuggestionsWidth();
        ThumbBackground thumbBackgroundChatBubble = s.bubbleTheme.get().resolve(ThumbBackground.rightStyle);

        ColorItem colorItem = thumbBackgroundChatBubble.colorHolder;
        for (int i = 0; i < s.replies.size(); i++) {

            SmartReplyItem smartReplyItem = s.replies.get(i);
            final ViewWrapper child = (ViewFactory) r.inflate(R.layout.suggestion_bubble);
            // Each new bubble is inserted at index 0, so later replies sit before earlier ones in
            // the container.
            r.addView((View) child, 0);


            AdTracker adSetupManager = AdTracker.getInstance();

            // In test mode the reply's confidence is read by reflection and shown to three
            // decimals, for example 0.87654 becomes "0.877". Any failure leaves the score view as
            // it is.
            if (adSetupManager.adSetup.testMode) {
                BaseTextView score = (BaseTextView) child.findViewById(com.facebook.R.drawable.tooltip_frame_dark);

                try {

                    Method getScore = null;
                    getScore = Logger2.getMethod(SmartReplyItem.class, "getConfidence", new Class[0]);

                    float theScore = (float) getScore.invoke(smartReplyItem);
                    String formattedScore = String.format(Locale.US, "%.3f", theScore);
                    score.setText(formattedScore);

                                score.setTextColor(
                                    ThemeManager.getInstance().getTextDarkGray());

                } catch (Exception ex) {

                }
            }

            BaseTextView theTextView = (BaseTextView) child.findViewById(com.smaato.soma.R.id.text);
            theTextView.setText(smartReplyItem.getText());

            Size sz = ViewUtil.measureSize(child);
            // Measured after the text is set. If this bubble pushes the container past maxSize, it
            // is removed and no further replies are added.
            if (ViewUtil.measureWidth(r) > maxSize){
                r.removeView((View) child);
                break;
            }
                    theTextView.setTextColor(
                            ThemeManager.getInstance().getTextDarkGray());

            int height = sz.height;
            int width = sz.width;

            int bubbleColor = colorItem.color;
            int bubbleResId = MessageDeleter.cornerRadii.get(thumbBackgroundChatBubble.resId);


            // A stroke is centered on its path, so insetting by half its width keeps it inside the
            // measured bounds. Example: stroke 4 and size 100x40 give the rect (2, 2, 98, 38), and
            // a cornerRadii value of 20 becomes a corner radius of 16.
            final float bubbleInsets = MessageDeleter.strokeWidth / 2;

            // create bubble path
            Path shape = new Path();
            shape.addRoundRect(
                    new RectF(bubbleInsets, bubbleInsets, width - bubbleInsets, height - bubbleInsets),
                    bubbleResId - MessageDeleter.strokeWidth, bubbleResId - MessageDeleter.strokeWidth, Path.Direction.CW);

            // The standard size equals the measured size, so the path draws unscaled at that size.
            ShapeDrawable bubble = new ShapeDrawable(new PathShape(shape, width, height));
            Paint paint = bubble.getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(MessageDeleter.strokeWidth);
            paint.setColor(bubbleColor);

            // The ripple is given the bubble's shape for both shape arguments, so it follows the
            // same rounded outline.
            AvatarDrawable drawable = new AvatarDrawable(bubble,
                    ViewThemer.getInstance().createRippleDrawable(ViewThemer.BG_MODE_RIPPLE, bubbleColor, bubble.getShape(), bubble.getShape()));
            theTextView.setBackgroundDrawable(drawable);
            theTextView.setIncludeFontPadding(false);

            child.setOnClickListener(v -> {
                s.onReplyClicked(smartReplyItem, v);
            });
        }
    }
}
