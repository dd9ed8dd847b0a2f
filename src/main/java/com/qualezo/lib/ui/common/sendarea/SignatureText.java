/*
 * A text view that handles touches normally only near its right end, where the text sits, and
 * passes touches elsewhere to a separate listener. setText records the text's pixel width, which
 * onTouchEvent uses to find that region.
 */
package com.qualezo.lib.ui.common.sendarea;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qualezo.lib.ui.common.base.BaseTextView;

public class SignatureText extends BaseTextView {

    public int textWidth;

    public SignatureText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        final float touchLocation = motionEvent.getX(0);
        // Example: with a width of 600 and text 200 px wide, touches with x above 350 are handled
        // normally, giving 50 px of slack left of the text.
        if (touchLocation > (getWidth() - textWidth - 50)) {
            return super.onTouchEvent(motionEvent);
        }
        if (blankPartTouchListener != null) {
            return blankPartTouchListener.onTouch(this, motionEvent);
        }
        // With no blank-part listener set, the touch is not consumed.
        return false;
    }

    public OnTouchListener blankPartTouchListener;

    public void setOnTouchListenerForBlankPart(OnTouchListener onTouchListener) {
        this.blankPartTouchListener = onTouchListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        Paint p = getPaint();
        // The width is measured before the text is applied.
        textWidth = (int) p.measureText(text, 0, text.length());
        super.setText(text, type);
    }
}
