package com.qualezo.lib;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The covers of a cover flow that each stand for one int value (a colour, for example). A
 * subclass draws the covers in {@code getView}; this class maps positions to values and back.
 */
public abstract class CoverFlowAdapter extends BaseAdapter {

    /** One cover: the value it stands for. */
    public static class Entry {
        public final int value;

        public Entry(int value) {
            this.value = value;
        }
    }

    public final Context context;
    public final List<Entry> entries = new ArrayList<>();

    public CoverFlowAdapter(Context context, List<Integer> values) {
        this.context = context;
        for (Integer value : values) {
            entries.add(new Entry(value));
        }
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Entry getItemAt(int position) {
        return entries.get(position);
    }

    /** The position of the cover for {@code value}, or -1. */
    public int indexOf(int value) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).value == value) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the cover for {@code value}; the first cover when there is none. */
    public int getPositionFor(int value) {
        return Math.max(indexOf(value), 0);
    }
}
