package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered items of a menu with the view each got when the menu was built. Hiding an item hides
 * its view too.
 */
public class MenuItemView {
    public final List<ButtonSpec> items = new ArrayList<>();
    public final List<ViewWrapper> views = new ArrayList<>();

    public MenuItemView add(ButtonSpec item) {
        items.add(item);
        views.add(null);
        return this;
    }

    public int getItemCount() {
        return items.size();
    }

    public ButtonSpec getItem(int index) {
        return items.get(index);
    }

    /** The item with the view id, or null. */
    public ButtonSpec findItemById(int id) {
        for (ButtonSpec item : items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public void setItemView(ButtonSpec item, ViewWrapper view) {
        int index = items.indexOf(item);
        if (index >= 0) {
            views.set(index, view);
        }
    }

    /** Shows or hides the item with the id, and its view when it has one. */
    public void setVisible(int id, boolean visible) {
        for (int i = 0; i < items.size(); i++) {
            ButtonSpec item = items.get(i);
            if (item.id == id) {
                item.visible = visible;
                ViewWrapper view = views.get(i);
                if (view != null) {
                    view.getView().setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
                }
            }
        }
    }

    /** Enables or disables the item with the id, and its view when it has one. */
    public void setItemEnabled(int id, boolean enabled) {
        for (int i = 0; i < items.size(); i++) {
            ButtonSpec item = items.get(i);
            if (item.id == id) {
                item.enabled = enabled;
                ViewWrapper view = views.get(i);
                if (view != null) {
                    view.getView().setEnabled(enabled);
                }
            }
        }
    }
}
