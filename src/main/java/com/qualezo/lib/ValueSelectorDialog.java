package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

public abstract class ValueSelectorDialog<ValueType> extends BaseSelector<ValueType> {
    public PersistentValue<ValueType> options;
    public PresenterHolder<ValueType> store;

    public ValueSelectorDialog(PersistentValue<ValueType> options, LabeledOptionMap<ValueType> rawFormatter) {
        super(rawFormatter);
        this.options = options;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OK writes the selected value to the store.
        setClickListener(getDialogView().findViewById(R.id.ok), __ -> getStore().set(getSelectedValue()));
    }

    @Override
    public int getSummary() {
        return optionMap.indexOf(getStore().get());
    }

    /**
     * The holder is created on first use and reused afterwards.
     */
    public final BooleanSetting<ValueType> getStore() {
        if (store == null) {
            store = new PresenterHolder<>((SelectorHost) getHost(), options);
        }
        return store.getSetting();
    }
}
