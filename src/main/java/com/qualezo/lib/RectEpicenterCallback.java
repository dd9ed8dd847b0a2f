/*
 * Gives a transition a fixed epicenter: every call returns the Rect passed to the constructor.
 */
package com.qualezo.lib;

import android.graphics.Rect;
import android.transition.Transition;

public class RectEpicenterCallback extends Transition.EpicenterCallback
{

    public final Rect bounds;

    public RectEpicenterCallback(TransitionImpl transitionHelper, Rect rect)
    {
        super();
        bounds = rect;
    }

    @Override
    public Rect onGetEpicenter(Transition transition)
    {
        return bounds;
    }
}
