package com.qualezo.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cung.gintext.hollow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that offers the options of a {@link LabeledOptionMap} as a single-choice list, with OK
 * and Cancel. The list starts on {@link #getInitialIndex} (or the choice saved across
 * recreation); a tap only moves the check. Subclasses set the title and, on OK, store
 * {@link #getSelectedValue} (see setOnClickAndDismiss); Cancel closes without storing.
 */
public abstract class BaseSelector<T> extends CommonDialogFragment implements AdapterView.OnItemClickListener {
    public final LabeledOptionMap<T> optionMap;
    /** The option keys in list order. */
    public final List<T> options;
    public ListView listView;
    public BaseAdapter listAdapter;

    public BaseSelector(LabeledOptionMap<T> optionMap) {
        this.optionMap = optionMap;
        this.options = new ArrayList<>(optionMap.keySet());
    }

    /** The list position to check when the dialog opens; -1 checks none. */
    public abstract int getInitialIndex();

    /** The list's adapter; by default one radio row per option label. */
    public BaseAdapter createAdapter() {
        List<CharSequence> labels = new ArrayList<>();
        for (Object label : optionMap.values()) {
            labels.add(optionMap.resolveLabel(getActivity(), label));
        }
        return new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, labels);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.settings_selector_dialog, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = getView().findViewById(android.R.id.list);
        listAdapter = createAdapter();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        int index = savedInstanceState != null ? savedInstanceState.getInt("selection", -1) : -1;
        if (index < 0) {
            index = getInitialIndex();
        }
        if (index >= 0 && index < options.size()) {
            listView.setItemChecked(index, true);
            listView.setSelection(index);
        }
        setDismissOnClick(getView().findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listView != null) {
            outState.putInt("selection", listView.getCheckedItemPosition());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listView.setItemChecked(position, true);
        listAdapter.notifyDataSetChanged();
    }

    /** The checked option, or null when none is checked. */
    public final T getSelectedValue() {
        int position = listView == null ? ListView.INVALID_POSITION : listView.getCheckedItemPosition();
        return position >= 0 && position < options.size() ? options.get(position) : null;
    }

    /**
     * Keeps only the options that allowed also has, for a dialog whose choices depend on its
     * arguments; call it before the list is made.
     */
    public final void restrictTo(LabeledOptionMap<T> allowed) {
        optionMap.keySet().retainAll(allowed.keySet());
        options.retainAll(allowed.keySet());
    }
}
