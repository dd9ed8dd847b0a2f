/*
 * Inherits the platform BaseColumns id and count column names and declares none of its own.
 */
package com.qualezo.lib;

import android.provider.BaseColumns;

public interface CommonColumns extends BaseColumns {
}
