/*
 * Creates a DataHolder.a with the given column names and null for its other two arguments.
 */
package com.qualezo.lib;

import com.google.android.gms.common.data.DataHolder;

public final class DataHolderBuilder extends DataHolder.a {

    public DataHolderBuilder(String[] columns, String uniqueColumn) {
        super(columns, null, null);
    }
}
