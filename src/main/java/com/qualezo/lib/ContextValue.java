package com.qualezo.lib;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A value that needs a context to be made: a label, a drawable, or a view showing it. get is
 * another name for resolve.
 */
public interface ContextValue {

    Object resolve(Context context);

    default Object get(Context context) {
        return resolve(context);
    }

    /** A view showing the value: the value's own view if it is one, else a text view with its text. */
    default View createView(Context context) {
        Object value = resolve(context);
        if (value instanceof View) {
            return (View) value;
        }
        TextView view = new TextView(context);
        view.setText(value instanceof CharSequence ? (CharSequence) value : String.valueOf(value));
        return view;
    }
}
