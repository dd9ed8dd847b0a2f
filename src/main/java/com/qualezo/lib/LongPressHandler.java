/*
 * Detects a long press. On touch down it schedules itself after the system long-press timeout, and
 * if the callback confirms the down point is inside its bounds it starts handling. After that,
 * moves go to the callback until it refuses one or the gesture ends. Its isHandling result lets a
 * dispatcher hand it the gesture.
 */
package com.qualezo.lib;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.qualezo.lib.ui.main.App;

public class LongPressHandler implements TouchListener, Runnable
{
    public interface Callback
    {
        boolean handleMove(final MotionEvent event);

        boolean isWithinBounds(int xPos, int yPos);

        void onCancelled();

        void onRelease();
    }

    public Callback callback;
    public int downX;
    public int downY;
    public boolean longPressed = false;

    public LongPressHandler(Callback callback)
    {
        this.callback = callback;
    }

    @Override
    public int getPriority()
    {
        return 10;
    }

    @Override
    public void onTouch(final MotionEvent event)
    {
        boolean old = longPressed;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Drops any still-pending check from an earlier press before scheduling a new one.
                App.app.cancelPosts(this);
                App.app.post(this, ViewConfiguration.getLongPressTimeout());

                longPressed = false;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves before the timeout fires are ignored here.
                if (longPressed)
                {
                    if (!callback.handleMove(event))
                    {
                        finish(event);
                        longPressed = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // onRelease runs on every up, long-pressed or not; with a long press, the callback
                // then also gets the up event through handleMove, followed by onCancelled.
                callback.onRelease();
                finish(event);
                longPressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                finish(event);
                longPressed = false;
                break;
        }
    }

    @Override
    public boolean isHandling()
    {
        return longPressed;
    }

    /**
     * Callers clear longPressed only after this returns, since it notifies the callback only while
     * the flag is still set.
     */
    public final void finish(final MotionEvent event)
    {
        App.app.cancelPosts(this); // remove long press handler if not yet executed
        if (longPressed)
        {
            callback.handleMove(event); // pass on the event
            callback.onCancelled();
        }
    }

    @Override
    public void run()
    {
        longPressed = callback.isWithinBounds(downX, downY);
    }

    @Override
    public String toString()
    {
        return ObjectDescriber.describe(this);
    }


}
