/*
 * Robolectric tests for small UI kit pieces, each driven through the public calls a screen would
 * use. A local view class fades through a shared VisibilityAnimator and the tests advance the main
 * looper's clock to finish the fades. A canvas that only records its drawRect arguments checks the
 * slider's rectangle. A real bitmap checks the image view's paint order. Each test builds its own
 * activity, so no state carries over between tests.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import com.qualezo.lib.ui.common.base.BaseImageView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UiKitTest {

    /** A plain view that fades through the kit's VisibilityAnimator. */
    private static class FadingView extends View implements VisibilityAnimatable {
        /**
         * Stays null until the first getter call; after that, every call returns the same
         * animator, so the test reads its callback and isVisible state from the instance that runs
         * the fade.
         */
        VisibilityAnimator animator;

        FadingView(android.content.Context c) {
            super(c);
        }

        @Override
        public VisibilityAnimator getVisibileAnimationDelegate() {
            // Created lazily because the View constructor must finish before the animator can be
            // given this view.
            if (animator == null) {
                animator = new VisibilityAnimator(this);
            }
            return animator;
        }

        @Override
        public void setViewVisibleAnimated(boolean visible) {
            getVisibileAnimationDelegate().animateVisible(visible);
        }

        @Override
        public void setViewVisible(boolean visible) {
            // Hiding uses GONE, not INVISIBLE; the assertions after each hide expect GONE.
            setVisibility(visible ? VISIBLE : GONE);
        }

        @Override
        public void setAlphaDirect(float alpha) {
            setAlpha(alpha);
        }
    }

    @Test
    public void detachedViewHidesAtOnceAndAttachedViewFadesOutFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FadingView detached = new FadingView(activity);
        // A view that was never attached is expected to take GONE at once, without waiting on a
        // fade.
        detached.setViewVisibleAnimated(false);
        assertEquals(View.GONE, detached.getVisibility());
        assertFalse(detached.getVisibileAnimationDelegate().isVisible());

        FadingView attached = new FadingView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(attached);
        // Setting the root as content attaches the view to the window, so hiding takes the
        // animated path the rest of the test checks.
        activity.setContentView(root);
        // A one-element array, because the lambda can capture only effectively final locals yet
        // must count calls.
        final int[] finished = {0};
        attached.getVisibileAnimationDelegate().callback = result -> finished[0]++;

        attached.setViewVisibleAnimated(false);
        // Right after the call the view is still VISIBLE: it goes GONE only when the fade ends.
        assertEquals(View.VISIBLE, attached.getVisibility());
        // Moves the looper clock one second ahead, which the test expects to be long enough for
        // the fade to run out.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, attached.getVisibility());
        // Alpha is expected back at 1 once the view is gone, so a later show does not start from a
        // faded alpha.
        assertEquals(1f, attached.getAlpha(), 0f);
        // The callback ran exactly once for the single finished fade.
        assertEquals(1, finished[0]);

        attached.setViewVisibleAnimated(true);
        assertEquals(View.VISIBLE, attached.getVisibility());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, attached.getAlpha(), 0f);
        assertTrue(attached.getVisibileAnimationDelegate().isVisible());
    }

    @Test
    public void sliderFollowsTheDragBetweenTwoTabs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View first = new View(activity);
        final View second = new View(activity);
        // The tab bounds the slider reads: 0..100 and 100..300 across, both as tall as the host's
        // 40.
        first.layout(0, 0, 100, 40);
        second.layout(100, 0, 300, 40);
        SliderDrawer.SliderHost host = new SliderDrawer.SliderHost() {
            @Override
            public View d(int position) {
                // Returns the first view for 0, the second for 1, and null for any other position.
                return position == 0 ? first : position == 1 ? second : null;
            }

            @Override
            public int getHeight() {
                return 40;
            }
        };
        SliderDrawer slider = new SliderDrawer(0xFFFF0000, host, 4f, SliderDrawer.SliderAlignment.ALIGN_BOTTOM);
        slider.position = 0;
        slider.positionOffset = 0.5f;
        final float[] rect = new float[4];
        // Records the last rectangle the slider draws instead of painting it.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, android.graphics.Paint paint) {
                rect[0] = left;
                rect[1] = top;
                rect[2] = right;
                rect[3] = bottom;
            }
        };
        slider.draw(canvas);
        // Half way from the first tab (0..100) to the second (100..300), in the bottom 4 pixels.
        assertEquals(50f, rect[0], 0.001f);
        // The bottom alignment and 4 px thickness put the top at 40 − 4 = 36.
        assertEquals(36f, rect[1], 0.001f);
        assertEquals(200f, rect[2], 0.001f);
        assertEquals(40f, rect[3], 0.001f);

        // An offset of 0 at position 1 must land exactly on the second tab's 100..300.
        slider.positionOffset = 0f;
        slider.position = 1;
        slider.draw(canvas);
        assertEquals(100f, rect[0], 0.001f);
        assertEquals(300f, rect[2], 0.001f);
    }

    @Test
    public void errorDialogColourFollowsErrorThenStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ErrorDialog dialog = new ErrorDialog(activity);
        // The order is error first, then level: level 1 gives the emphasis colour, and markError
        // overrides it until applyDefaults restores the normal colour without clearing the
        // message.
        assertEquals(ErrorDialog.COLOR_NORMAL, dialog.getBackgroundColor());
        dialog.level = 1;
        assertEquals(ErrorDialog.COLOR_EMPHASIS, dialog.getBackgroundColor());
        dialog.markError();
        assertEquals(ErrorDialog.COLOR_ERROR, dialog.getBackgroundColor());
        dialog.setMessage("Saved");
        dialog.applyDefaults();
        assertEquals(ErrorDialog.COLOR_NORMAL, dialog.getBackgroundColor());
        assertEquals("Saved", dialog.views.message.getText().toString());
        dialog.show();
        // show() is expected to display the dialog's own toast object.
        assertSame(dialog.toast, org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    /** What an image view's background delegate paints lies beneath the image, not over it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageViewBackgroundDelegatePaintsBeneathTheImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseImageView view = new BaseImageView(activity, null);
        view.setImageDrawable(new ColorDrawable(Color.BLUE));
        view.setBackgroundDrawingDelegate(new BackgroundDelegate() {
            @Override
            public void drawBackground(View v, Canvas canvas) {
                canvas.drawColor(Color.RED);
            }

            @Override
            public boolean isDrawingDrawable(Drawable drawable) {
                return false;
            }
        });
        // The 20×20 bounds let the colour drawable fill the whole view, so the centre pixel shows
        // whichever layer was painted last.
        view.layout(0, 0, 20, 20);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Blue at the centre means the delegate's red was drawn first and the image covered it.
        assertEquals(Color.BLUE, bitmap.getPixel(10, 10));
    }

    @Test
    public void touchListenerNamesForwardToTheOneImplemented() {
        // Only isDragging, getTouchPriority and onTouchEvent are implemented; the other four names
        // are expected to forward to them.
        TouchListener handler = new TouchListener() {
            @Override
            public boolean isDragging() {
                return true;
            }

            @Override
            public int getTouchPriority() {
                // A value other than 0 or 1, so the forwarded result can only have come from this
                // method.
                return 7;
            }

            @Override
            public void onTouchEvent(android.view.MotionEvent event) {
                // only the forwarding is checked
            }
        };
        assertTrue(handler.isHandling());
        assertTrue(handler.isHandlingTouch());
        assertEquals(7, handler.getPriority());
        assertEquals(7, handler.getOrder());
    }
}
