/*
 * Routes touch events to registered listeners. A down event clears the active listener; each event
 * then goes to the listeners in priority order until one reports that it is handling. That
 * listener becomes the active one and gets every later event of the gesture, while the rest
 * receive a synthetic cancel.
 */
package com.qualezo.lib;

import android.os.Build;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TouchDispatcher
{
    public final List<TouchListener> handlers = new ArrayList<TouchListener>(2);
    /** The same list as handlers, under the name some views use. */
    public final List<TouchListener> listeners = handlers;
    public TouchListener activeHandler;

    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            activeHandler = null;
        }
        if (activeHandler != null)
        {
            activeHandler.onTouch(ev);
        }
        else
        {
            List<TouchListener> handlersByZ;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // From Android M on, a copy is sorted; on older versions the shared handlers list
                // itself is reordered.
                handlersByZ = new ArrayList<TouchListener>(handlers);
            }
            else
            {
                handlersByZ = handlers;
            }
            Collections.sort(handlersByZ, zOrder);
            for (TouchListener handler : handlersByZ)
            {
                handler.onTouch(ev);
                // Handlers sorted after the winner never saw this event but still get the cancel
                // below.
                if (handler.isHandling())
                {
                    activeHandler = handler;
                    TouchListener tmpActiveHandler = activeHandler;

                    // the other handlers get a cancel event
                    MotionEvent cancelEvent = StreamUtils.createCancelEvent();
                    // Iterates the unsorted handlers list, so on M and later the cancel order
                    // follows registration order.
                    for (TouchListener otherHandler : handlers)
                    {
                        if (otherHandler != tmpActiveHandler)
                        {
                            otherHandler.onTouch(cancelEvent);
                        }
                    }
                    cancelEvent.recycle();

                    return true;
                }
            }
        }
        // Also returns false when an active handler took the event, since that path does not
        // return true.
        return false;
    }

    public MotionEvent obtainEvent()
    {
        return StreamUtils.createCancelEvent();
    }

    public static final Comparator<? super TouchListener> zOrder = new Comparator<TouchListener>()
    {
        @Override
        public int compare(TouchListener lhs, TouchListener rhs)
        {
            // Higher priority sorts first, so a priority 10 listener comes before a priority 0
            // one.
            return rhs.getPriority() - lhs.getPriority();
        }
    };

    @Override
    public String toString()
    {
        return ObjectDescriber.describe(this);
    }

    public boolean hasHandlers()
    {
        return handlers.size() > 0;
    }
}
