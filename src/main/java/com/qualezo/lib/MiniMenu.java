package com.qualezo.lib;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

/*
 MiniMenu
 A small popup menu of buttons that is shown above an anchor view.
 */
public class MiniMenu<T> extends BasePresenter implements View.OnClickListener, SpringListener, View.OnTouchListener {

    public final T data;
    public MenuTouchHelper touchHandler;
    public MenuItemView itemProvider;
    public MiniMenuCallback callback;
    public ViewFactory menuView;
    public Rect menuPadding = new Rect();
    public Spring spring;
    public ViewWrapper anchorView;
    public Rect anchorBounds;
    public ViewFactory container;
    public ColorItem colors;
    public int minTop;
    public ViewFactory currentMenuView;

    public static final MiniMenuCloseEvent closeEvent = new MiniMenuCloseEvent();

    /**
     * Constructor for the mini menu
     *
     * @param activity  the parent activity
     * @param callback  a callback interface that lets you communicate with the object embedding MiniMenu.
     * @param itemProvider  an instance of {@link MenuItemView} used to get the content of the view
     * @param data an object kept with the menu.
     */
    public MiniMenu(ThemedActivity activity, MiniMenuCallback callback, MenuItemView itemProvider, T data) {
        super(activity);
        this.callback = callback;
        this.itemProvider = itemProvider;
        this.data = data;
        spring = App.app.createSpring();
        spring.addListener(this);
        spring.overshootClampingEnabled = true;
        spring.restSpeedThreshold = 0.0;
        // Colors are read once, so a theme change after construction does not recolor this menu.
        this.colors = ThemeManager.getInstance().getAccentColor();
    }

    /**
     * Creates a MiniMenu, fits its buttons into the width of the container and places it
     * above the anchor view.
     *
     * @param activity  the parent activity
     * @param itemProvider  an instance of {@link MenuItemView} used to get the content of the view
     * @param anchorView  the view above which the menu is placed
     * @param callback   a callback interface that lets you communicate with the object embedding MiniMenu.
     * @param data an object kept with the menu.
     * @return the MiniMenu instance
     */
    public static MiniMenu create(ThemedActivity activity, MenuItemView itemProvider, ViewWrapper anchorView, MiniMenuCallback callback, Object data) {

        MiniMenu<Object> menu = new MiniMenu<>(activity, callback, itemProvider, data);
        menu.container = activity.getMainLayout();
        menu.anchorView = anchorView;

        final int statusBarHeight = ViewUtil.getStatusBarHeight(activity);
        final int actionBarHeight = ViewUtil.getActionBarHeight(activity);
        // Lower bound for the menu's anchor; getAnchorRect clamps the anchor top to it.
        menu.minTop = statusBarHeight + actionBarHeight;

        ViewFactory rootView = (ViewFactory) menu.container.inflate(R.layout.mini_menu_layout);
        // The listener sits on the whole root, not only the menu, so touches anywhere over it
        // reach the touch helper.
        rootView.setOnTouchListener(menu);

        menu.menuView = (ViewFactory) rootView.findViewById(R.id.menu);
        // Background padding feeds the width and position math below.
        menu.menuView.getBackground().getPadding(menu.menuPadding);

        menu.touchHandler = new MenuTouchHelper(menu, rootView, menu.menuView);

        // mutate() keeps the color filter from reaching other users of the same drawable.
        menu.menuView.getBackground().mutate().setColorFilter(ThemeManager.getInstance().createColorFilter(menu.colors.backgroundColor));

        ButtonSpec buttonSpec;
        ViewWrapper button;
        int numMenuItems = menu.itemProvider.getItemCount();
        for (int i = 0; i < numMenuItems; i++) {
            buttonSpec = menu.itemProvider.getItem(i);
            // Hidden items get no view, so child indices need not match item indices.
            if (buttonSpec.visible) {
                ViewFactory targetView = menu.menuView;
                if (buttonSpec.textButton) {
                    BaseButton textButton = (BaseButton) targetView.inflate(R.layout.mini_menu_item_text_button);
                    textButton.setTextColor(menu.colors.textColor);
                    button = textButton;
                    textButton.setText(buttonSpec.text);
                } else {
                    button = menu.createImageButton(buttonSpec, targetView, buttonSpec.iconResId);
                }

                // -1 appends at the end, keeping item order.
                targetView.addView(menu.bindItemView(button, buttonSpec), -1);
                menu.itemProvider.setItemView(buttonSpec, button);
            }
        }

        //We've got buttons, now let's potentially strip them down for space
        int menuWidth = menu.measureWidth(menu.menuView);
        // Both sides of the background padding are taken out of the usable width.
        int spaceAvailable = menu.getContainerWidth() - menu.menuPadding.left - menu.menuPadding.right;

        ViewFactory targetView;
        //First we switch the text buttons to their short labels
        if (menuWidth > spaceAvailable) {
            targetView = menu.menuView;
            for (int i = 0; i < targetView.getChildCount(); i++) {
                View view = targetView.getChildAt(i);
                if (view instanceof BaseButton) {
                    BaseButton textButton = (BaseButton) view;
                    textButton.setText(menu.getItemFromView(textButton).shortText);
                }
            }
            menuWidth = menu.measureWidth(menu.menuView);

            //Still not fitting, now turn the text buttons that have an icon into image buttons
            if (menuWidth > spaceAvailable) {
                targetView = menu.menuView;
                for (int i = 0; i < targetView.getChildCount(); i++) {
                    View view = targetView.getChildAt(i);
                    if (view instanceof BaseButton) {
                        ButtonSpec spec = menu.getItemFromView((BaseButton) view);
                        if (spec.textButton && spec.iconResId != 0) {
                            targetView.removeView(view);
                            // Re-inserted at the same index so item order stays as given.
                            targetView.addView(menu.bindItemView(menu.createImageButton(spec, targetView, spec.iconResId), spec), i);
                        }
                    }
                }
                menuWidth = menu.measureWidth(menu.menuView);
            }
        }

        // The menu width is pinned to the last measurement.
        ViewUtil.setLayoutWidth(menu.menuView, menuWidth);

        menu.anchorBounds = menu.getAnchorRect();

        // A right-anchored menu that does not fit falls back to the left-anchored offset;
        // keepAnchor stays true only when the right-anchored position fits.
        final boolean anchorRight = menu.callback.isAnchoredRight();
        int leftPosition = menu.computeHorizontalOffset(anchorRight);
        boolean keepAnchor = false;

        if (anchorRight && !menu.fitsInScreen(leftPosition)) {
            leftPosition = menu.computeHorizontalOffset(false);
        }
        else {
            keepAnchor = anchorRight;
        }
        //Center the menu when it would not fit at the computed position
        if (!keepAnchor && !menu.fitsInScreen(leftPosition)) {
            // E.g. a 1080 wide container and a 400 wide menu give 340.
            leftPosition = (menu.getContainerWidth() - menuWidth) / 2;
        }
        // The menu's bottom edge sits on the clamped top of the anchor.
        int topPosition = menu.anchorBounds.top - menu.menuView.getMeasuredHeight();

        AbsoluteLayout.LayoutParams menuLayoutParams = (AbsoluteLayout.LayoutParams) menu.menuView.getLayoutParams();
        // Layout params are relative to the container, so its screen position is subtracted from
        // the screen coordinates.
        menuLayoutParams.x = leftPosition - ViewUtil.getScreenX(menu.container);
        menuLayoutParams.y = topPosition - ViewUtil.getScreenY(menu.container.getView());
        menu.menuView.setLayoutParams(menuLayoutParams);

        menu.currentMenuView = rootView;
        menu.spring.setEndValue(1);
        return menu;
    }

    /**
     * Posts the shared closeEvent to the app bus, which closes every shown menu.
     */
    public static void unregisterFromBus() {
        App.getBus().post(closeEvent);
    }

    /**
     * Looks up the menu item for a view of the menu.
     * @param view The view that fired a click or similar event.
     * @return A ButtonSpec referring to the same view in the menu.
     */
    public final ButtonSpec getItemFromView(View view) {
        // Relies on the id set in bindItemView.
        return itemProvider.findItemById(view.getId());
    }


    /**
     * Calculates the horizontal position of the MiniMenu.
     */
    public final int computeHorizontalOffset(boolean anchorRight) {
        // Right anchoring puts the menu's content edge at the anchor's left and clamps at 0; left
        // anchoring puts its right edge at the anchor's right, unclamped. E.g. anchor right 500,
        // measured width 300, right padding 12 give 212 before the callback offset.
        int offSet;
        if (anchorRight) {
            offSet = anchorBounds.left - menuPadding.left;
            offSet = offSet + callback.getOffset(true);
            offSet = Math.max(0, offSet);
        } else {
            offSet = anchorBounds.right - menuView.getMeasuredWidth() + menuPadding.right;
            offSet = offSet + callback.getOffset(false);
        }
        return offSet;
    }

    /**
     * Check whether the menu fits in the screen
     * @param leftPosition the horizontal position of the menu
     */
    public final boolean fitsInScreen(int leftPosition) {
        // Padding is left out of the width, so the padded background may reach past the container
        // edges.
        return ((leftPosition >= 0) && (leftPosition + (menuView.getMeasuredWidth() - menuPadding.left - menuPadding.right) <= getContainerWidth()));
    }

    @Override
    public void onClick(View view) {
        this.callback.onItemSelected(itemProvider.findItemById(view.getId()));
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float value = (float) spring.currentState.position;
        float mappedValue = (float) spring.endValue;

        Float val = value;
        // The root view is added once the mapped value reaches 1 while detached.
        if (mappedValue == 1 && currentMenuView.getParent() == null) {
            container.addChild(currentMenuView);
            // A shown menu closes when the close event is posted.
            App.getBus().register(this);
        }
        else if (mappedValue == 0 && value == 0) {
            if (currentMenuView != null) {
                if (currentMenuView.getParent() != null) {
                    container.removeChild(currentMenuView);
                }
                App.getBus().unregister(this);

                currentMenuView = null;
                itemProvider = null;
                menuView = null;
                menuPadding = null;
                touchHandler = null;
            }
        }

        if (currentMenuView != null) {
            // Opacity follows the spring value on every update.
            currentMenuView.setAlpha(value);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // After teardown the helper is null and touches are not consumed.
        return (touchHandler != null) && touchHandler.handleTouch(event);
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    public Rect getAnchorRect() {
        final Rect rect = ViewUtil.getScreenBounds(this.anchorView);
        // Only the top is clamped; offsetTo keeps the height, so the bottom moves down with it.
        rect.offsetTo(rect.left, Math.max(rect.top, minTop));

        return rect;
    }

    public final int getContainerWidth() {
        return container.getWidth();
    }

    public void collapse() {
        spring.setEndValue(0);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MiniMenuCloseEvent event) {
        collapse();
    }


    public final int measureWidth(ViewFactory parent) {
        // 0 is an UNSPECIFIED measure spec, so this returns the natural width.
        parent.measure(0, 0);
        return parent.getMeasuredWidth();
    }

    //Creates an image button showing the tinted icon of the item.
    public final ViewWrapper createImageButton(ButtonSpec buttonSpec, ViewFactory targetView, int iconResId) {
        BaseImageView button = (BaseImageView) targetView.inflate(R.layout.mini_menu_item_image_button);

        ThemeManager theme = ThemeManager.getInstance();
        // Both branches use the same tint; alternateIcon only chooses which ThemeManager method
        // applies it.
        button.setImageDrawable(buttonSpec.alternateIcon ? theme.getDrawableWithTint(iconResId, -3684409) : theme.getTintedDrawable(iconResId, -3684409));
        return button;
    }

    /**
     * Sets the click listener and the id of an item view.
     * @param view the view of the clickable button
     * @param itemSpec the item the view belongs to
     */
    public final View bindItemView(ViewWrapper view, ButtonSpec itemSpec) {
        // The id set here is how clicks and getItemFromView find the item, so ids must be unique
        // within a menu.
        view.setOnClickListener(this);
        view.setId(itemSpec.id);
        return view.getView();
    }

    /**
     * Object requires callback implementation using this method to communicate with the MiniMenu's embedding object.
     */
    public interface MiniMenuCallback {
        /**
         * When the menu is clicked
         * @param item The object that was clicked.
         */
        void onItemSelected(ButtonSpec item);

        /**
         * The position offset in pixels.
         * @param isAnchoredToRight Whether the menu is anchored to the right.
         */
        int getOffset(boolean isAnchoredToRight);

        /**
         * Whether the menu is anchored to the right
         */
        boolean isAnchoredRight();
    }

    public static class MiniMenuCloseEvent extends BaseEvent {}
}
