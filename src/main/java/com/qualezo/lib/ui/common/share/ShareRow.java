/*
 * Shows one app's icon and title as a row in a share dialog. The two child views are looked up
 * once in onFinishInflate, so setAppIcon and setTitle work only after inflation has finished.
 */
package com.qualezo.lib.ui.common.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;

public class ShareRow extends BaseLinearLayout {
    public ImageView appIconView;
    public TextView titleView;

    public ShareRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // Both IDs must exist in the inflated layout, or the fields stay null.
        appIconView = (ImageView) findViewById(R.id.shareDialog_appIcon);
        titleView = (TextView) findViewById(R.id.shareDialog_appTitle);

        super.onFinishInflate();
    }

    public void setAppIcon(Drawable appIcon) {
        appIconView.setImageDrawable(appIcon);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
