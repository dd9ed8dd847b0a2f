/*
 * Shows a popup-style screen whose layout contains a garland image tinted with the theme's primary
 * color. Tapping anywhere on the content view closes it. On closing it plays a popup exit
 * animation instead of the default transition. When the primary color is pure black, a color
 * computed by ColorTransformer is used for the tint instead.
 */
package com.qualezo.lib.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.R;
import com.qualezo.lib.BaseActivity;
import com.qualezo.lib.ColorOptions;
import com.qualezo.lib.ColorTransformer;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.util.ViewUtil;

public class UpgradedToProActivity extends BaseActivity
		implements View.OnClickListener {

	@Override
	public boolean isPopupStyle() {
		return true;
	}

	public static Intent createIntent(Activity activity) {
		Intent intent = new Intent(activity, UpgradedToProActivity.class);
		return intent;
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 as the enter animation means the screen underneath gets no entry animation.
		// This call has to come directly after super.finish() to replace the default transition.
		overridePendingTransition(0, R.anim.abc_popup_exit);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.cung.gintext.hollow.R.layout.upgraded_to_pro_activity);

		// The tint follows whatever primary color the current theme settings hold at creation
		// time, so a later theme change does not retint this screen.
		int color = ThemeManager.getInstance().settings.getPrimary().color;
		ImageView garlandImage = (ImageView)findViewById(com.cung.gintext.hollow.R.id.garlandImage);

		// a black theme color is replaced by a derived color
		if (color == Color.BLACK) {
			ColorOptions options = new ColorOptions(false, true);
			ColorTransformer transformer = new ColorTransformer();
			transformer.options = options;
			transformer.apply(Color.BLACK);
			// The transformer keeps its output in its color field, so the field is read only after
			// apply() has run on black.
			color = transformer.color;
		}
		ViewUtil.tintImageView(garlandImage, color);

		// Routing clicks on the whole content view to onClick means any tap inside the popup
		// closes it.
		getContentView().setOnClickListener(this);
	}
}
