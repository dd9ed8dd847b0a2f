/*
 * Shows a contact list whose rows report to a selection owned by the hosting activity. newInstance
 * stores four boolean options as arguments, and onAttach takes the activity as the
 * ObservableSelection. onActivityCreated builds a ContactsCursorAdapter from that selection and
 * two of the options, adds a search header whose text changes feed the adapter when enabled, and
 * runs the adapter's filter with null. Tapping a row sets its checkbox from the result of the
 * selector's removeEntry for that contact. Selection updates hide the keyboard when there is a
 * search field.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.util.ViewUtil;

import java.util.Observable;
import java.util.Observer;

public class ContactsListFragment extends ActivityWrapper implements AdapterView.OnItemClickListener, Observer {

	public ObservableSelection selection;
	public ContactsCursorAdapter adapter;
	public BaseEditText searchField;

	/**
	 * The keys written here must match the ones read in onActivityCreated and hasSearchField.
	 */
	public static Fragment newInstance(boolean starredOnly, boolean smsOnly,
	                                   boolean fastScroll, boolean showSearchField) {
		Bundle args = new Bundle();
		args.putBoolean("STARRED_ONLY", starredOnly);
		args.putBoolean("MO", smsOnly);
		args.putBoolean("FAST_SCROLL", fastScroll);
		args.putBoolean("SEARCH_FIELD", showSearchField);

		Fragment fragment;
		fragment = new ContactsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			adapter.closeCursor();
		}
	}


	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		// Returning early leaves adapter null, which onDestroyView checks for.
		if (isActivityFinishing()) return;

		Bundle args = getArguments();

		if (args.getBoolean("FAST_SCROLL")) {
			getListView();
			getListView().setFastScrollAlwaysVisible(true);
		}

		getListView();
		getListView().setOnItemClickListener(this);

		adapter = new ContactsCursorAdapter(getActivity(), selection, args.getBoolean("STARRED_ONLY"), args.getBoolean("MO"));
		if (hasSearchField()) {
			View searchFieldView = LayoutInflater.from(getActivity()).inflate(R.layout.pickcontacts_contactslistfragment_searchfield, null);

			getListView();
			getListView().addHeaderView(searchFieldView);
			searchField = searchFieldView.findViewById(R.id.search);
			searchField.addTextChangedListener(adapter);

			// Observing is registered only with a search field, because update does nothing
			// without one.
			selection.addObserver(this);
		}
		setListAdapter(adapter);
		adapter.getFilter().filter(null);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		ContactsCursorAdapter adapter = this.adapter;
		ContactViewHolder3 holder = ContactViewHolder3.from((ViewWrapper)view);
		// With a search header at position 0, tapped positions shift back by one to index the
		// adapter: position 3 maps to item 2.
		DedupedContactCursor cur = (DedupedContactCursor)adapter.getItemAt(pos + (hasSearchField() ? -1 : 0));
		Contact contact = cur.getContact();

		// The checkbox is set to the boolean that removeEntry returns for this contact.
		holder.checkBox.setChecked(adapter.contactSelector.removeEntry(contact));

		if (searchField != null && searchField.isFocused()) {
			searchField.hideKeyboard();
		}
	}

	public final boolean hasSearchField() {
		// A fragment built without newInstance has no arguments, and this then throws
		// NullPointerException.
		return getArguments().getBoolean("SEARCH_FIELD");
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (hasSearchField()) {
			ViewUtil.hideKeyboard(getActivity(), getView());
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedState) {
		return layoutInflater.inflate(R.layout.pickcontacts_contactslistfragment, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement ObservableSelection, or this cast throws
		// ClassCastException.
		selection = (ObservableSelection)activity;
		this.selection.removeObserver(this);
	}
}
