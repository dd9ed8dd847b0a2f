/*
 * Plays a keyframe animation on named groups of a vector drawable, driven by a spring whose target
 * is 1 when armed and 0 otherwise. Each group holds a flat array of five-value frames: pivot X,
 * pivot Y, rotation, translate X, translate Y. Each spring update maps the position to a frame
 * index. When the index changes, every group's target is resolved through helper and all five
 * values are applied, so withImageView must run first.
 */
package androidx.vectordrawable.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.qualezo.lib.BackgroundDelegate;
import com.qualezo.lib.CommonUtils2;
import com.qualezo.lib.DensityUtil;
import com.qualezo.lib.SpringListener;
import com.qualezo.lib.Spring;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.main.App;

import java.util.HashMap;
import java.util.Map;

public class VectorAnimation implements SpringListener, BackgroundDelegate {
    // Marks a value that is carried over from the previous frame.
    public static final float SAME = Float.MAX_VALUE;
    public static int TUPLE_LENGTH = 5;
    public Paint debugPaint;
    public Map<String, Object> groupObjects = new HashMap();
    public Map<String, float[]> groups = new HashMap();
    public int frameCount;
    public int frameIndex;
    public VectorAnimatable helper;
    public Spring spring;

    private Spring getSpring() {
        if (this.spring == null) {
            this.spring = App.app.createSpring();
            this.spring.autoStop = true;
            this.spring.addListener(this);
        }
        return this.spring;
    }

    private void setAnimationFrame(double progress) {
        // Truncated to int, so if mapRange yields 5.5, frame 5 is used; frames are applied only
        // when the index differs from the last one.
        int frameIndex = (int) CommonUtils2.mapRange(progress, 0.0d, 1.0d, 0.0d, (double) (this.frameCount - 1));
        if (this.frameIndex != frameIndex) {
            this.frameIndex = frameIndex;
            int pos = this.frameIndex * TUPLE_LENGTH;
            for (String name : this.groups.keySet()) {
                float[] tuples = this.groups.get(name);
                Object target = this.groupObjects.get(name);
                // Looked up once per group name and cached until withImageView clears the map.
                if (target == null) {
                    target = this.helper.getTargetByName(name);
                    this.groupObjects.put(name, target);
                }
                this.helper.setPivotX(target, tupleValue(tuples, pos, 0));
                this.helper.setPivotY(target, tupleValue(tuples, pos, 1));
                this.helper.rotate(target, tupleValue(tuples, pos, 2));
                this.helper.setTranslationX(target, tupleValue(tuples, pos, 3));
                this.helper.setTranslationY(target, tupleValue(tuples, pos, 4));
            }
        }
    }

    // Walks back through earlier frames until a value other than SAME is found; 0 if none.
    private float tupleValue(float[] values, int pos, int i) {
        float val = values[pos + i];
        // Example: in the lid data, frame 4 pivot X reads values[20], which is SAME, and steps
        // back through 15, 10 and 5 to reach 24 at index 0, while rotation reads values[22] = 35
        // directly.
        while (val == SAME) {
            pos -= TUPLE_LENGTH;
            if (pos < 0) {
                return 0.0f;
            }
            val = values[pos + i];
        }
        return val;
    }

    private VectorAnimation withAnimation(String name, float... data) {
        // Overwritten by each call, so every group is expected to hold as many frames as the last
        // one added.
        this.frameCount = data.length / TUPLE_LENGTH;
        this.groups.put(name, data);
        return this;
    }

    public static VectorAnimation makeVectorAnimationForDeleteButton() {
        // Both groups hold 60 values, i.e. 12 frames. The lid keeps pivot (24, 11) while rotation
        // goes from 0 to 90 and translate Y from 0 to 10. The can's translate Y goes 0, 1, 2, 2.5,
        // then back down to 0.
        return new VectorAnimation().withAnimation("lid", 24.0f, 11.0f, 0.0f, 0.0f, SAME, SAME, SAME, 5.0f, 1.0f, SAME, SAME, SAME, 10.0f, 2.0f, SAME, SAME, SAME, 25.0f, 2.5f, SAME, SAME, SAME, 35.0f, SAME, SAME, SAME, SAME, 45.0f, SAME, 1.0f, SAME, SAME, 55.0f, SAME, 2.0f, SAME, SAME, 65.0f, SAME, 3.0f, SAME, SAME, 75.0f, SAME, 5.0f, SAME, SAME, 85.0f, SAME, 6.0f, SAME, SAME, 90.0f, SAME, 8.0f, SAME, SAME, 90.0f, SAME, 10.0f).withAnimation("can", SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, 1.0f, SAME, SAME, SAME, SAME, 2.0f, SAME, SAME, SAME, SAME, 2.5f, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, SAME, 2.0f, SAME, SAME, SAME, SAME, 1.0f, SAME, SAME, SAME, SAME, 0.0f);
    }

    public boolean isDrawingDrawable(Drawable dr) {
        return false;
    }

    public void drawBackground(View v, Canvas canvas) {
        canvas.drawText("" + this.frameIndex, (float) (canvas.getWidth() / 2), (float) (canvas.getHeight() - DensityUtil.dpToPx(2)), this.debugPaint);
    }

    private float endValueFor(boolean armed) {
        return armed ? 1.0f : 0.0f;
    }

    public boolean isArmed() {
        // Armed means the spring's target is 1, wherever its current position is.
        return getSpring().endValue == ((double) endValueFor(true));
    }

    public void onSpringActivate(Spring spring) {
    }

    public void onSpringAtRest(Spring spring) {
    }

    public void onSpringEndStateChange(Spring spring) {
    }

    public void onSpringUpdate(Spring spring) {
        double d = spring.currentState.position;
        setAnimationFrame(d);
    }

    public void setArmed(boolean armed, boolean animate) {
        // Without animate, the current value is also set to the target rather than leaving the
        // spring to move there.
        getSpring().setEndValue((double) endValueFor(armed));
        if (!animate) {
            getSpring().setCurrentValue((double) endValueFor(armed), true);
        }
    }

    public VectorAnimation withImageView(BaseImageView iv) {
        // The drawable must be a VectorDrawableCompat or the cast throws; targets cached for the
        // previous drawable are dropped.
        this.helper = VectorAnimationHelper.makeAnimatable(iv, (VectorDrawableCompat) iv.getDrawable());
        this.groupObjects.clear();
        return this;
    }
}
