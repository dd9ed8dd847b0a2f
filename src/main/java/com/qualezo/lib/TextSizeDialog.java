/*
 * Dialog for choosing the app's text size. onActivityCreated registers some dialog views with a
 * TextSizeScaler, connects a FontSizeSliderFragment to the dialog's slider and labels, and sets
 * the slider from the stored size and any saved state. OK stores the chosen size and notifies
 * theme listeners. The current choice is saved under "v" when the dialog is recreated.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseSlider;

public class TextSizeDialog extends CommonDialogFragment {
    public final FontScale textSizePref = AppPreferences.getInstance().textSizePref;
    public FontSizeSliderFragment sliderHelper;
    public TextSizeScaler fontSizeHelper;

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return getLayoutInflater().inflate(R.layout.settings_textsize_dialog, viewGroup, false);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // sliderHelper is created in onActivityCreated, so this depends on that method having run.
        bundle.putInt("v", this.sliderHelper.getSelectedSize());
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setTitleResource(R.string.settings_font_size_title);
        this.fontSizeHelper = new TextSizeScaler();
        this.fontSizeHelper.addView(getView().findViewById(com.smaato.soma.R.id.title));
        this.fontSizeHelper.addView(getView().findViewById(R.id.ok));
        this.fontSizeHelper.addView(getView().findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
        this.fontSizeHelper.register(getActivity().getWindow().getDecorView());
        this.sliderHelper = new FontSizeSliderFragment(getThemedActivity());
        FontSizeSliderFragment slider = this.sliderHelper;
        TextSizeScaler scaler = this.fontSizeHelper;
        ViewWrapper root = getDialogBase();
        slider.textSizeSetting = scaler;
        slider.rootView = root;
        slider.slider = (BaseSlider) root.findViewById(R.id.slider);
        slider.slider.setIndexChangeListener(slider);
        // The slider has one step per entry in fontSizes.
        slider.slider.setValueCount(FontSizeSliderFragment.fontSizes.length);
        int last = FontSizeSliderFragment.fontSizes.length - 1;
        // Place the first, middle and last labels along the slider
        slider.setSizeLabel(R.id.a1, last, 0);
        // Labels go at indices 0, (n + 1) / 2 and n − 1 of the n sizes; with 7 sizes, that is 0, 4
        // and 6.
        slider.setSizeLabel(com.facebook.R.drawable.abc_ab_share_pack_mtrl_alpha, last, (FontSizeSliderFragment.fontSizes.length + 1) / 2);
        slider.setSizeLabel(com.facebook.R.drawable.abc_action_bar_item_background_material, last, last);
        // bundleOrEmpty passes an empty bundle instead of null on first creation.
        this.sliderHelper.restoreSliderState(this.textSizePref.get().intValue(), CommonUtils2.bundleOrEmpty(bundle));
        setOnClickAndDismiss(getView().findViewById(R.id.ok), new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The preference changes only on OK. The other dismissing view leaves it as it
                // was.
                AppPreferences.getInstance().textSizePref.set(Integer.valueOf(TextSizeDialog.this.sliderHelper.getSelectedSize()));
                ThemeManager.getInstance().notifyListeners();
            }
        });
        setDismissOnClick(getView().findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.fontSizeHelper.setScale(this.fontSizeHelper.getScale());
    }
}
