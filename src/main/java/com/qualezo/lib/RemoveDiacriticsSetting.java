/*
 * A selector dialog for the remove-diacritics preference. Options are labelled by
 * DiacriticsPreference.valueFormatter, and the initial choice is the stored value's index in
 * optionMap. The OK button saves the selected value and dismisses.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

public class RemoveDiacriticsSetting extends BaseSelector<Integer> {

	public RemoveDiacriticsSetting() {
		super(DiacriticsPreference.valueFormatter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setTitleResource(R.string.settings_remove_diacritics_title);
		
		setOnClickAndDismiss(getView().findViewById(R.id.ok),
				v -> AppPreferences.getInstance().removeDiacriticsPref.set(getSelectedValue()));
	}
	
	@Override
	public int getInitialIndex() {	
		return optionMap.indexOfKey(AppPreferences.getInstance().removeDiacriticsPref.get());
	}
	
}
