package com.qualezo.lib;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.LabelledImageView;
import android.widget.TextView;

import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen's toolbar: buttons before the title (alignEnd false, e.g. "up"), the title, icon
 * buttons after it, and the label-only buttons in an overflow menu. Buttons are added first and
 * the bar is made by {@link #build()}; every tap reaches {@link #listener} with a view whose id is
 * the button's id.
 */
public class ActionModeMenu {
    public final Context context;
    /** The frame the bar is placed in; null leaves the bar unattached. */
    public final ViewGroup parent;
    public final BaseLinearLayout container;
    public final BaseTextView title;
    /** Same view as {@link #title}. */
    public final BaseTextView titleView;
    public View.OnClickListener listener;
    public final List<ButtonSpec> startButtons = new ArrayList<>();
    public final List<ButtonSpec> endButtons = new ArrayList<>();
    /** The views of the built bar, and of overflow entries, by button id. */
    public final List<View> buttonViews = new ArrayList<>();
    public ImageView overflowButton;
    public boolean built;
    /** The bar's look; see {@link #STYLE_UP}. */
    public int style;
    /** A bar with an up arrow before the title, which goes back like the back key. */
    public static final int STYLE_UP = 100;
    public ImageView upButton;
    /**
     * The buttons added so far, by id; showing, hiding, enabling or disabling one through it makes
     * a built bar again.
     */
    public final MenuItemView items = new MenuItemView() {
        @Override
        public void setVisible(int id, boolean visible) {
            ButtonSpec spec = findItemById(id);
            if (spec != null && spec.visible != visible) {
                super.setVisible(id, visible);
                rebuildIfBuilt();
            }
        }

        @Override
        public void setItemEnabled(int id, boolean enabled) {
            ButtonSpec spec = findItemById(id);
            if (spec != null && spec.enabled != enabled) {
                super.setItemEnabled(id, enabled);
                rebuildIfBuilt();
            }
        }
    };

    public ActionModeMenu(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        container = new BaseLinearLayout(context, null);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setMinimumHeight(dp(56));
        title = new BaseTextView(context, null);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setSingleLine(true);
        title.setPadding(dp(16), 0, dp(16), 0);
        titleView = title;
        container.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (parent != null) {
            parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Adds a button after the title when alignEnd is set, before it otherwise. */
    public void addButton(ButtonSpec spec, boolean alignEnd) {
        (alignEnd ? endButtons : startButtons).add(spec);
        items.add(spec);
        if (built) {
            build();
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /** Same as build, for callers that set the style and title and then apply them. */
    public void apply() {
        build();
    }

    /** Same as build, for callers that add buttons and then commit them. */
    public void commit() {
        build();
    }

    /** Makes (or remakes) the button views from the specs added so far. */
    public void build() {
        for (View view : buttonViews) {
            if (view.getParent() == container) {
                container.removeView(view);
            }
        }
        buttonViews.clear();
        if (overflowButton != null) {
            container.removeView(overflowButton);
            overflowButton = null;
        }
        if (upButton != null) {
            container.removeView(upButton);
            upButton = null;
        }
        int titleIndex = container.indexOfChild(title);
        if (style == STYLE_UP && context instanceof android.app.Activity) {
            upButton = new BaseImageView(context, null);
            upButton.setImageResource(android.R.drawable.ic_menu_revert);
            upButton.setScaleType(ImageView.ScaleType.CENTER);
            upButton.setOnClickListener(v -> ((android.app.Activity) context).onBackPressed());
            container.addView(upButton, titleIndex++, new LinearLayout.LayoutParams(dp(48), dp(48)));
        }
        for (ButtonSpec spec : startButtons) {
            if (spec.visible) {
                container.addView(makeButton(spec), titleIndex++);
            }
        }
        final List<ButtonSpec> overflow = new ArrayList<>();
        for (ButtonSpec spec : endButtons) {
            if (!spec.visible) {
                continue;
            }
            if (spec.iconResId == 0 && spec.textButton) {
                overflow.add(spec);
                View entry = new View(context);
                entry.setId(spec.id);
                buttonViews.add(entry);
            } else {
                container.addView(makeButton(spec));
            }
        }
        if (!overflow.isEmpty()) {
            overflowButton = new BaseImageView(context, null);
            overflowButton.setImageResource(android.R.drawable.ic_menu_more);
            overflowButton.setScaleType(ImageView.ScaleType.CENTER);
            overflowButton.setOnClickListener(v -> showOverflow(v, overflow));
            container.addView(overflowButton, new LinearLayout.LayoutParams(dp(48), dp(48)));
        }
        built = true;
    }

    /** The view of the button with this id, or null when the bar has none (yet). */
    public View getButton(int id) {
        for (View view : buttonViews) {
            if (view.getId() == id) {
                return view;
            }
        }
        return null;
    }

    /** Makes the view of an icon button; a bar whose owner needs another image view type overrides it. */
    public ImageView createImageView() {
        return new BaseImageView(context, null);
    }

    private void rebuildIfBuilt() {
        if (built) {
            build();
        }
    }

    private View makeButton(final ButtonSpec spec) {
        if (spec.viewProvider != null) {
            // A button of its own view (e.g. a search field): the provider makes it for the bar.
            View custom = spec.viewProvider.create(spec, container).getView();
            buttonViews.add(custom);
            return custom;
        }
        View view;
        if (spec.iconResId != 0 || !spec.textButton) {
            ImageView image = createImageView();
            if (spec.iconResId != 0) {
                image.setImageResource(spec.iconResId);
                // Icons take the title's colour, so they show on the bar in either mode.
                if (image.getDrawable() != null) {
                    ViewUtil.tintDrawable(image.getDrawable().mutate(), title.getCurrentTextColor());
                }
            }
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setLayoutParams(new LinearLayout.LayoutParams(dp(48), dp(48)));
            if (spec.text != 0) {
                image.setContentDescription(context.getText(spec.text));
                // The label shows under the icon, as a placeholder icon alone says nothing.
                if (image instanceof BaseImageView) {
                    LabelledImageView.showLabel((BaseImageView) image);
                }
            }
            view = image;
        } else {
            TextView text = new TextView(context);
            text.setText(spec.shortText != 0 ? spec.shortText : spec.text);
            text.setPadding(dp(12), 0, dp(12), 0);
            view = text;
        }
        view.setId(spec.id);
        view.setEnabled(spec.enabled);
        view.setOnClickListener(this::dispatchClick);
        buttonViews.add(view);
        return view;
    }

    private void showOverflow(View anchor, List<ButtonSpec> specs) {
        PopupMenu popup = new PopupMenu(context, anchor, Gravity.NO_GRAVITY, 0, com.cung.gintext.hollow.R.style.OverflowMenu);
        Menu menu = popup.getMenu();
        for (ButtonSpec spec : specs) {
            MenuItem item = menu.add(Menu.NONE, spec.id, Menu.NONE, spec.text);
            item.setEnabled(spec.enabled);
        }
        popup.setOnMenuItemClickListener(item -> {
            View entry = getButton(item.getItemId());
            if (entry != null) {
                dispatchClick(entry);
            }
            return true;
        });
        popup.show();
    }

    private void dispatchClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
