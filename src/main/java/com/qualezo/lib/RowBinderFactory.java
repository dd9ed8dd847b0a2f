package com.qualezo.lib;

/**
 * Makes the rows of a list: each row is a presenter over a view inflated in the list, shown
 * through its view holder.
 */
public interface RowBinderFactory {
    Bindable createRow(ViewFactory parent, int entryLayoutId);
}
