/*
 * Dialog fragment base that frames a subclass's content view with a title area and two clickable
 * controls. onCreate picks a style that onCreateDialog reads back through getTheme(). onCreateView
 * inflates the frame, adds createContentView's result and, in the compact layout, moves that
 * content's button panel into the title area. Implementing DialogCallback changes both the style
 * and the soft-keyboard behaviour. The title and message setters need the view from onCreateView
 * to exist.
 */
package com.qualezo.lib;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.R;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

public abstract class CommonDialogFragment extends RecordingCallback
        implements View.OnClickListener {
    public BaseTextView titleView;
    public BaseLinearLayout titleHolder;

    /**
     * Called from onCreateView each time the view is built; the result is added to the frame's
     * content holder, so it must not already have a parent.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup parent);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(2,
                this instanceof DialogCallback
                        ? R.style.Animation_AppCompat_Tooltip
                        : R.style.Animation_AppCompat_DropDownUp);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.cung.gintext.hollow.R.layout.common_dialog, container, false);

        titleView = rootView.findViewById(com.smaato.soma.R.id.title);
        titleHolder = rootView.findViewById(com.cung.gintext.hollow.R.id.titleHolder);

        View contentView = createContentView(inflater, container);

        // in the compact layout the button panel is moved next to the title
        if (CommonUtils2.useCompactLayout(getActivity())) {
            ViewGroup buttonPanel =
                    contentView.findViewById(com.cung.gintext.hollow.R.id.dialogButtonPanel);
            if (buttonPanel != null) {
                ViewUtil.reparentView(buttonPanel,
                        (ViewGroup) rootView.findViewById(com.cung.gintext.hollow.R.id.titleHolder));

                int childCount = buttonPanel.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View button = buttonPanel.getChildAt(i);
                    // Each button's margins are cleared so it sits flush in the title area; the
                    // cast needs MarginLayoutParams and throws ClassCastException otherwise.
                    ViewGroup.MarginLayoutParams lp =
                            (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                    lp.topMargin = lp.bottomMargin = lp.rightMargin = lp.leftMargin = 0;
                    button.setLayoutParams(lp);
                }
            }
        }

        ViewGroup holder = rootView.findViewById(R.drawable.notification_template_icon_low_bg);
        holder.addView(contentView);

        // Both controls report to onClick, which dismisses only for the notification_tile_bg one;
        // the other does nothing unless a subclass overrides onClick.
        rootView.findViewById(R.drawable.notification_tile_bg).setOnClickListener(this);
        rootView.findViewById(R.drawable.notification_template_icon_bg).setOnClickListener(this);

        return rootView;
    }

    public void setMessageResource(int resId) {
        String message = getResources().getString(resId);
        // getView() is dereferenced directly, so this needs the fragment view to exist; the
        // message view is made visible before its text is set.
        BaseTextView textView = (BaseTextView) super.getView().findViewById(R.drawable.abc_text_select_handle_middle_mtrl_dark);
        textView.setViewVisible(true);
        textView.setText(message);
    }

    public void setTitleResource(int resId) {
        setTitle(getResources().getString(resId));
    }

    /**
     * Uses titleView and titleHolder assigned in onCreateView, so calling this earlier throws
     * NullPointerException.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleHolder.setViewVisible(true);
    }

    public void setDismissOnClick(View v) {
        if (v == null) {
            return;
        }

        v.setOnClickListener(v1 -> dismiss());
    }

    public void setOnClickAndDismiss(View v, View.OnClickListener l) {
        if (v == null) {
            return;
        }

        // The caller's listener runs before dismiss(), so it still sees the dialog open; l must be
        // non-null because it is called unchecked.
        v.setOnClickListener(v1 -> {
            l.onClick(v1);
            dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.drawable.notification_tile_bg) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A zero theme falls back to a style chosen by the DialogCallback check.
        Dialog dialog = new ThemedDialog(getThemedActivity(), getActivity(), getTheme() != 0 ? getTheme() :
                this instanceof DialogCallback
                        ? R.style.Animation_AppCompat_Tooltip
                        : R.style.Animation_AppCompat_Dialog);

        // DialogCallback dialogs request the soft keyboard at once; others set
        // FLAG_ALT_FOCUSABLE_IM, which inverts how the window interacts with the input method.
        if (this instanceof DialogCallback) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        return dialog;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * Casts the root view returned from onCreateView, so the common_dialog layout root must be a
     * ViewWrapper or this throws ClassCastException.
     */
    public ViewWrapper getDialogBase() {
        return (ViewWrapper) getView();
    }
}
