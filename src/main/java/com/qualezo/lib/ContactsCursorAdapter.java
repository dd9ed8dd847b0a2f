/*
 * Backs a checkable contact list that filters by typed text and supports fast-scroll sections.
 * Each text change reaches afterTextChanged, which passes it to a CursorFilter. The filter calls
 * runQuery, which fetches matching phones and/or emails and points the alphabet indexer at the new
 * cursor. The adapter observes the shared selection, so any change to it redraws the rows.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

import com.cung.gintext.hollow.R;

import java.util.Observable;
import java.util.Observer;

public class ContactsCursorAdapter extends BaseCursorAdapter<DedupedContactCursor, View> implements Observer, SectionIndexer, TextWatcher {

  public ObservableSelection contactSelector;
  public boolean showPhones, showEmails;
  public AlphabetIndexer alphabetIndexer;

  public ContactsCursorAdapter(Context context, ObservableSelection contactSelector, boolean showPhones, boolean showEmails) {
    super(context, R.layout.pickcontacts_contactslistfragment_row, 0);
    this.contactSelector = contactSelector;
    this.showPhones = showPhones;
    this.showEmails = showEmails;
    // Sections are the characters of this string: a space, the digits, then the letters A to Z.
    this.alphabetIndexer = new AlphabetIndexerHelper(9, " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    // After registering, every change to the selection reaches update(), which refreshes all
    // visible checkboxes.
    this.contactSelector.addObserver(this);
  }

  @Override
  public void bindItemView(View v, Context context, Object item) {
    DedupedContactCursor cursor = (DedupedContactCursor) item;
    ContactViewHolder3 vh = ContactViewHolder3.from((ViewWrapper) v);
    Contact contact = cursor.buildEntry();

    // The checkbox takes the boolean returned by addEntryIfAbsent for this row's contact.
    vh.checkBox.setChecked(contactSelector.addEntryIfAbsent(contact));
    vh.displayNameView.setText(contact.rawNumber);
    vh.typeLabelView.setText(cursor.getTypeLabel());
    vh.numberView.setText(contact.getNameOrNumber());
  }

  @Override
  public Cursor runQuery(CharSequence constraint) {
    // A null or empty constraint becomes "", so the query always gets a non-null string.
    String value = CommonUtils2.defaultIfEmpty(constraint, "").toString();
    DedupedContactCursor result = MessageDatabase.getInstance().queryPhones(value, showPhones, showEmails, -1);
    // The indexer must read the cursor being returned, or its section positions would point at
    // rows of an older result.
    alphabetIndexer.setCursor(result);
    return result;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) { }

  @Override
  public void afterTextChanged(Editable s) {
    // The filter is created on the first text change and reused afterwards.
    if (cursorFilter == null) {
      cursorFilter = new CursorFilter(this);
    }
    cursorFilter.filter(s);
  }

  @Override
  public int getPositionForSection(int section) {
    return alphabetIndexer.getPositionForSection(section);
  }

  @Override
  public int getSectionForPosition(int position) {
    return alphabetIndexer.getSectionForPosition(position);
  }

  @Override
  public Object[] getSections() {
    return alphabetIndexer.getSections();
  }

  @Override
  public void update(Observable observable, Object data) {
    notifyDataSetChanged();
  }
}
