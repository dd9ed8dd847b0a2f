/*
 * PopupMenu that reports its own showing and dismissal to ActivityEventBus along with the host
 * activity. The context must be a ThemedActivity, or construction throws ClassCastException. Each
 * constructor installs a dismiss listener on the superclass. setOnDismissListener only stores the
 * caller's listener, which that internal listener calls after the bus has been told.
 */
package com.qualezo.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

public class TrackingPopupMenu extends PopupMenu
{

    public OnDismissListener dismissListener;
    public ThemedActivity host;

    public TrackingPopupMenu(Context context, View anchor)
    {
        super(context, anchor);
        host = (ThemedActivity) context;

        super.setOnDismissListener(menu ->
        {
            ActivityEventBus.get().onPopupDismissed(host);

            if (dismissListener != null)
            {
                dismissListener.onDismiss(menu);
            }
        });
    }

    /**
     * The NewApi lint check is suppressed for the five-argument superclass constructor, which
     * older platform levels lack, so callers must check the level first.
     */
    @SuppressLint("NewApi")
    public TrackingPopupMenu(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes)
    {
        super(context, anchor, gravity, popupStyleAttr, popupStyleRes);
        host = (ThemedActivity) context;

        super.setOnDismissListener(menu ->
        {
            ActivityEventBus.get().onPopupDismissed(host);

            if (dismissListener != null)
            {
                dismissListener.onDismiss(menu);
            }
        });
    }


    @Override
    public void setOnDismissListener(OnDismissListener listener)
    {
        dismissListener = listener;
    }

    @Override
    public void show()
    {
        super.show();
        // Reported only after super.show() returns.
        ActivityEventBus.get().onPopupShown(host);
    }


}
