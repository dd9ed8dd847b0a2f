package com.qualezo.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.LabelledImageView;

/**
 * A row of large buttons at the bottom of a screen, held in a container of its layout: the
 * buttons the layout already has, plus those added from a {@link ButtonSpec}. One click listener
 * serves them all, and the row is shown and hidden as a whole (faded when animated is set).
 */
public class ButtonBar {
    public final ViewFactory container;
    public final boolean animated;
    public View.OnClickListener listener;

    public ButtonBar(ViewFactory container, boolean animated) {
        this.container = container;
        this.animated = animated;
    }

    /** Sets the listener of every button in the row, and of the buttons added later. */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
        ViewGroup group = container.getViewGroup();
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setOnClickListener(listener);
        }
    }

    public void setVisible(boolean visible) {
        if (animated && container instanceof VisibilityAnimatable) {
            ((VisibilityAnimatable) container).setViewVisibleAnimated(visible);
        } else {
            container.setViewVisible(visible);
        }
    }

    /**
     * Adds a button made from the spec: an icon button (its label shown under the icon) when it
     * has an icon or is not a text button, a text button otherwise. It goes at the end of the row
     * when alignEnd is set, at the start otherwise.
     */
    public void addButton(ButtonSpec spec, boolean alignEnd) {
        View button;
        if (spec.iconResId != 0 || !spec.textButton) {
            BaseImageView image = new BaseImageView(container.getContext(), null);
            if (spec.iconResId != 0) {
                image.setImageResource(spec.iconResId);
            }
            if (spec.text != 0) {
                image.setContentDescription(container.getContext().getText(spec.text));
                LabelledImageView.showLabel(image);
            }
            button = image;
        } else {
            BaseButton text = new BaseButton(container.getContext(), null);
            text.setText(spec.shortText != 0 ? spec.shortText : spec.text);
            button = text;
        }
        button.setId(spec.id);
        button.setEnabled(spec.enabled);
        button.setVisibility(spec.visible ? View.VISIBLE : View.GONE);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        if (alignEnd) {
            container.addView(button, params);
        } else {
            container.getViewGroup().addView(button, 0, params);
        }
    }

    /** Enables or disables every button of the row. */
    public void setEnabled(boolean enabled) {
        ViewGroup group = container.getViewGroup();
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }

    /** The button of the row with this id, or null when it has none. */
    public ViewWrapper getButton(int id) {
        View view = container.getViewGroup().findViewById(id);
        return view instanceof ViewWrapper ? (ViewWrapper) view : null;
    }
}
