package com.qualezo.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short message shown over the app as a toast, with an optional icon. The callers set its look
 * through the public fields before {@link #show()}: duration (0 short, 1 long), an error flag, and
 * a style; style, mode, level and type are different names callers give the same style choice,
 * and any of them set to a non-default value picks the emphasised look.
 */
public class ErrorDialog {

    /** Sets up a message before it is shown. */
    public interface Listener<T> {
        void accept(T value);
    }

    /** Customises a message after its defaults are set, before it is shown. */
    public interface Customizer<T> extends Listener<T> {
    }

    /** The views of the message. */
    public static class Views {
        public final LinearLayout root;
        public final ImageView icon;
        public final TextView message;

        Views(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DensityUtil.dpToPx(12);
            root.setPadding(pad, pad, pad, pad);
            icon = new ImageView(context);
            icon.setVisibility(android.view.View.GONE);
            root.addView(icon);
            message = new TextView(context);
            message.setTextColor(Color.WHITE);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            root.addView(message);
        }
    }

    public static final int DEFAULT_STYLE = 0;
    public static final int STYLE_DEFAULT = DEFAULT_STYLE;
    public static final int defaultStyle = DEFAULT_STYLE;
    public static final int DEFAULT_MODE = DEFAULT_STYLE;

    public static final int DURATION_SHORT = 0;
    public static final int DURATION_LONG = 1;

    public static final int COLOR_NORMAL = 0xE6323232;
    public static final int COLOR_EMPHASIS = 0xE61565C0;
    public static final int COLOR_ERROR = 0xE6C62828;

    public final Context context;
    public final Views views;
    public int style = DEFAULT_STYLE;
    public int mode = DEFAULT_STYLE;
    public int level = DEFAULT_STYLE;
    public int type = DEFAULT_STYLE;
    /** Non-zero shows the info icon before the text. */
    public int icon;
    public int duration = DURATION_SHORT;
    public boolean error;
    public int requestCode;
    public Toast toast;

    public ErrorDialog(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.views = new Views(this.context);
    }

    public void setMessage(int resId) {
        views.message.setText(resId);
    }

    public void setMessage(CharSequence text) {
        views.message.setText(text);
    }

    public void setText(CharSequence text) {
        setMessage(text);
    }

    /** Shows the message in the error colour. */
    public void markError() {
        error = true;
    }

    /** Back to the plain look and short duration; the text stays. */
    public void applyDefaults() {
        style = DEFAULT_STYLE;
        mode = DEFAULT_STYLE;
        level = DEFAULT_STYLE;
        type = DEFAULT_STYLE;
        icon = 0;
        duration = DURATION_SHORT;
        error = false;
    }

    /** Shows this string resource as the message (a tip is given the string it shows). */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        setMessage(requestCode);
    }

    /** The background colour the current fields give. */
    public int getBackgroundColor() {
        if (error) {
            return COLOR_ERROR;
        }
        boolean emphasis = style != DEFAULT_STYLE || mode != DEFAULT_STYLE || level != DEFAULT_STYLE || type != DEFAULT_STYLE;
        return emphasis ? COLOR_EMPHASIS : COLOR_NORMAL;
    }

    private Toast build() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(getBackgroundColor());
        background.setCornerRadius(DensityUtil.dpToPx(4));
        views.root.setBackground(background);
        if (icon != 0) {
            views.icon.setImageResource(android.R.drawable.ic_dialog_info);
            views.icon.setVisibility(android.view.View.VISIBLE);
        } else {
            views.icon.setVisibility(android.view.View.GONE);
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context);
        toast.setView(views.root);
        toast.setDuration(duration == DURATION_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return toast;
    }

    public void show() {
        if (positioned) {
            showAt(positionGravity, positionX, positionY);
            return;
        }
        build().show();
    }

    /** Where {@link #show()} puts the message: set by {@link #setPosition}. */
    public boolean positioned;
    public int positionGravity;
    public int positionX;
    public int positionY;

    /** Makes {@link #show()} put the message at the given gravity and offset on the screen. */
    public void setPosition(int gravity, int x, int y) {
        positioned = true;
        positionGravity = gravity;
        positionX = x;
        positionY = y;
    }

    public void display() {
        show();
    }

    /** Shows the message at the given gravity and offset on the screen. */
    public void showAt(int gravity, int x, int y) {
        Toast t = build();
        t.setGravity(gravity, x, y);
        t.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public String toString() {
        return "ErrorDialog[" + views.message.getText() + "]";
    }
}
