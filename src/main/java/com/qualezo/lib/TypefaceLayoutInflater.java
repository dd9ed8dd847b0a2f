package com.qualezo.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * A layout inflater that gives the framework text views it creates the app's font through
 * {@link #typefaceApplier}. The app's own text views ask the applier themselves while they are
 * styled (see {@link ViewThemer#applyTextViewStyle}). Activities get it from
 * {@link ThemeContextWrapper}.
 */
public class TypefaceLayoutInflater extends LayoutInflater {

    /** The packages tried, in order, for a view named without one. */
    public static final String[] CLASS_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    public final TypefaceApplier typefaceApplier;

    public TypefaceLayoutInflater(LayoutInflater original, Context newContext, TypefaceApplier typefaceApplier) {
        super(original, newContext);
        this.typefaceApplier = typefaceApplier;
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new TypefaceLayoutInflater(this, newContext, typefaceApplier);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = null;
        for (String prefix : CLASS_PREFIXES) {
            try {
                view = createView(name, prefix, attrs);
                if (view != null) {
                    break;
                }
            } catch (ClassNotFoundException e) {
                // Try the next package.
            }
        }
        if (view == null) {
            view = super.onCreateView(name, attrs);
        }
        if (view instanceof TextView) {
            typefaceApplier.applyTypeface((TextView) view, getContext(), attrs);
        }
        return view;
    }
}
