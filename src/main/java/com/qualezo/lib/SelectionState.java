/*
 * Plain holder for selection flags, a payload, and start and end indexes that begin at -1.
 */
package com.qualezo.lib;

public class SelectionState {
    public boolean visible;
    public boolean checked;
    public int startIndex = -1;
    public int endIndex = -1;
    public SelectionTarget payload;
}
