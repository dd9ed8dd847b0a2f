/*
 * Keeps the notification icon choice as a string preference whose default is Logger2.toHex(-1),
 * and maps such a value to a drawable named icon_notification_ plus the value. When the theme
 * flags the chosen ffffffff, ff333333 or ff000000 icon as needing a scrim, the icon is returned
 * stacked with a tinted scrim drawable instead.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.cung.gintext.hollow.R;

public class NotificationIconPref extends StringPreference
{
    public NotificationIconPref(String key, SharedPreferences prefs)
    {
        super(key, Logger2.toHex(-1), prefs);
    }


    public static int getIconResId(Context context, CharSequence value)
    {
        int resId = Logger2.getDrawableId(context, "icon_notification_" + value);
        // Zero means no drawable matched the name, so unknown values fall back to the ffffffff
        // icon; for example, a value of ff333333 resolves to icon_notification_ff333333.
        if (resId == 0)
        {
            resId = R.drawable.icon_notification_ffffffff;
        }
        return resId;
    }

    public static Drawable getIconDrawable(Context context, CharSequence value)
    {
        int resId = getIconResId(context, value);

        Resources res = context.getResources();
        ThemeManager themeManager = ThemeManager.getInstance();
        boolean shouldAddScrim =
                resId == R.drawable.icon_notification_ffffffff && themeManager.themeState.whiteIconNeedsScrim
                        ||
                        resId == R.drawable.icon_notification_ff333333 && themeManager.themeState.grayIconNeedsScrim
                        ||
                        resId == R.drawable.icon_notification_ff000000 && themeManager.themeState.blackIconNeedsScrim;

        if (shouldAddScrim)
        {
            LayerDrawable ad = new AvatarDrawable(
                    themeManager.getTintedDrawable(R.drawable.icon_notification_scrim, themeManager.getTextDarkGray()),
                    res.getDrawable(resId)
            );

            Drawable af = ad.getDrawable(0);
            // The combined drawable gets layer 0's intrinsic size as its bounds.
            ad.setBounds(0, 0, af.getIntrinsicWidth(), af.getIntrinsicHeight());
            return ad;
        }

        return res.getDrawable(resId);
    }


}
