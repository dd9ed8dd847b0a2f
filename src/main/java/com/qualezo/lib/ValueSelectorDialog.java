/*
 * Selector dialog over a persistent value. Its initial selection is the stored value's index in
 * the option map, and pressing OK stores the selected value and dismisses the dialog.
 */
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

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnClickAndDismiss(getView().findViewById(R.id.ok), __ -> getStore().set(getSelectedValue()));
    }

    @Override
    public int getInitialIndex() {
        return optionMap.indexOfKey(getStore().get());
    }

    /**
     * Built lazily on first use from the host, which must be a SelectorHost, and from options;
     * later calls reuse the same holder.
     */
    public final BooleanSetting<ValueType> getStore() {
        if (store == null) {
            store = new PresenterHolder<>((SelectorHost) getHost(), options);
        }
        return store.getSetting();
    }
}
