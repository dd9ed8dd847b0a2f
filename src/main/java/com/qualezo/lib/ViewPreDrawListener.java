/*
 * One-shot pre-draw listener: on its view's next draw pass it unregisters itself from the tree
 * observer, so it never runs again, then returns true so the pending draw goes ahead.
 */
package com.qualezo.lib;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mopub.mraid.MraidController;

public class ViewPreDrawListener
    implements ViewTreeObserver.OnPreDrawListener
{
    public final LayoutWaiter state;
    public final View view;

    public ViewPreDrawListener(LayoutWaiter layoutwaiter, View view1)
    {
        state = layoutwaiter;
        view = view1;
    }

    @Override
    public boolean onPreDraw()
    {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        ((MraidController.b.a) null).a(state.viewSource);
        return true;
    }
}
