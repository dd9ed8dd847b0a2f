package com.qualezo.lib;

import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.util.ViewUtil;

/**
 * The button row at the foot of a form's list; a click hands the row to its listener, which
 * submits the form.
 */
public class FooterButton extends BasePresenter implements Bindable, View.OnClickListener {
    public final FooterListener listener;
    public final BaseButton button;
    public final ComponentViewHolder<?> holder;

    public FooterButton(ThemedActivity activity, ViewWrapper view, FooterListener listener, int textId) {
        super(activity);
        this.view = view;
        this.listener = listener;
        button = ViewUtil.findView(view, R.drawable.notification_tile_bg);
        button.setText(textId);
        button.setOnClickListener(this);
        holder = new ComponentViewHolder<>(this);
    }

    @Override
    public ComponentViewHolder<?> getHolder() {
        return holder;
    }

    @Override
    public void onClick(View v) {
        listener.onSubmit(this);
    }

    public interface FooterListener {
        void onSubmit(Bindable model);
    }
}
