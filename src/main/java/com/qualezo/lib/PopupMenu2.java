/*
 * Popup menu anchored to a view. The content layout is inflated lazily and reused. Option rows are
 * added into its options container. show builds the PopupWindow on first use, displays it and
 * registers this menu with PopupTracker. The window's dismiss listener unregisters it again.
 */
package com.qualezo.lib;

import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.util.ViewUtil;

public class PopupMenu2 extends BasePresenter implements PopupWindow.OnDismissListener {

    public ViewWrapper anchorView;
    public PopupWindow popupWindow;
    public ViewFactory options;

    public PopupMenu2(ThemedActivity activity, ViewWrapper anchorView) {
        super(activity);
        this.anchorView = anchorView;
    }

    /**
     * The options container is looked up once in the inflated popup view, then cached. Calling
     * this before show also inflates the layout.
     */
    public void bindOptions(ViewWrapper buttonContainer) {
        if (options == null) {
            options = (ViewFactory) ViewUtil.findView(getPopupView(), R.id.options);
        }

        options.addChild(buttonContainer);
    }

    @Override
    public void onDismiss() {
        PopupTracker.getInstance().remove(this);
    }

    public ViewWrapper getPopupView() {
        // Inflated without a parent, so the one root view is reused across shows.
        if (rootView == null) {
            rootView = (ViewWrapper) getLayoutInflater().inflate(R.layout.custom_popup_menu, null, false);
        }
        return rootView;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void show() {
        // The window is built only once. Later calls just show it again with the same content and
        // listener.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context, null, android.R.attr.popupMenuStyle);
            popupWindow.setContentView(getPopupView().getView());
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // A focusable, outside-touchable window lets outside taps dismiss it, and that
            // triggers onDismiss.
            popupWindow.setFocusable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popupWindow.setOnDismissListener(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Measures the content each time it is shown, so the offset follows any options added
            // since.
            int popupWidth = ViewUtil.measureWidth((ViewWrapper) popupWindow.getContentView());
            // The x offset is the negative of the measured content width, with TOP|RIGHT gravity
            // relative to the anchor.
            popupWindow.showAsDropDown(anchorView.getView(), -popupWidth, 0, Gravity.TOP | Gravity.RIGHT);
        } else {
            // rootView is non-null here because building the window called getPopupView. The y
            // offset comes from the root view's background.
            popupWindow.showAsDropDown(anchorView.getView(), 0, -ViewUtil.getDrawablePaddingTop(rootView.getBackground()));
        }
        // Registered on every show. onDismiss removes the menu again.
        PopupTracker.getInstance().add(this);
    }
}
