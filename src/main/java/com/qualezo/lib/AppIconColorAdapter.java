/*
 * Shows the launcher icon colours in a cover flow: the constructor reduces each colour item to its
 * int value for the base adapter, and getView draws the launcher icon resource of the colour at
 * each position.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The covers of the launcher icon colour picker: each shows the launcher icon of its colour.
 */
public class AppIconColorAdapter extends CoverFlowAdapter {

    public AppIconColorAdapter(Context context, List<ColorItem> colors) {
        super(context, valuesOf(colors));
    }

    private static List<Integer> valuesOf(List<ColorItem> colors) {
        List<Integer> values = new ArrayList<>(colors.size());
        for (ColorItem item : colors) {
            values.add(item.value);
        }
        return values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; any other kind is dropped for a
        // new one.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setImageResource(LauncherIconManager.instance.getIconResource(getItemAt(position).value));
        return view;
    }
}
