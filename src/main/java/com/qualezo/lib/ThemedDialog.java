/*
 * A Dialog whose constructor, on Jelly Bean and older, first gives the window a transparent
 * background. It then applies the theme resource style to the dialog context's theme, and
 * ThemeManager applies its own theme afterwards. dismiss, hide and show only call through to
 * Dialog. toString comes from ToStringHelper.
 */
package com.qualezo.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;

import com.qualezo.lib.ui.main.App;

public class ThemedDialog extends Dialog {
    public final Resources.Theme theme;

    public ThemedDialog(ThemedActivity hostActivity, Context context, int themeResId) {
        super(context, themeResId);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            // Transparent window background on API 16 and below
            Window window = getWindow();
            Context appContext = App.app.appContext;
            int color;
            try {
                // The color is read from the application context's resources. If that lookup
                // throws NotFoundException, ColorResolver is tried with the same id.
                color = appContext.getResources().getColor(android.R.color.transparent);
            } catch (Resources.NotFoundException e) {
                color = ColorResolver.getColor(appContext, android.R.color.transparent);
            }
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
        // The theme belongs to the dialog's own context. applyStyle with force set to true
        // overwrites attributes already present. ThemeManager's changes are then applied last.
        theme = getContext().getTheme();
        theme.applyStyle(themeResId, true);
        ThemeManager.getInstance().applyTheme(theme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
