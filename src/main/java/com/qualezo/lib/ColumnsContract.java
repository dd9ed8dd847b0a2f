/*
 * Marker interface that inherits only the _ID and _COUNT column names from BaseColumns.
 */
package com.qualezo.lib;

import android.provider.BaseColumns;

public interface ColumnsContract extends BaseColumns {
}
