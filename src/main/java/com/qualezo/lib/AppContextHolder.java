package com.qualezo.lib;

import android.animation.LayoutTransition;
import android.content.Context;

/**
 * The layout transition of a message row: it animates the row's own children (a status line that
 * appears, a timestamp that goes) and, when asked, the parents too. Plain layout changes are not
 * animated: the list lays its rows out more than once a pass, and each changing animation held back
 * the row's next layout and asked for another when it ended. Background work reaches the
 * application context through {@link #get()}.
 */
public class AppContextHolder extends LayoutTransition {

    public AppContextHolder(boolean animateParentHierarchy) {
        super();
        setAnimateParentHierarchy(animateParentHierarchy);
    }

    /** The application context, for work running off the screen's thread. */
    public static Context get() {
        return AppContext.getContext();
    }
}
