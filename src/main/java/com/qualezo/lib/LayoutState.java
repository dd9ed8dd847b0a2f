/*
 * Mutable set of counters and flags for one layout pass, with recycle defaulting to true and both
 * line values to 0.
 */
package com.qualezo.lib;

public class LayoutState {
    public int available;
    public int currentPosition;
    public int itemDirection;
    public int layoutDirection;
    public boolean infinite;
    public boolean recycle = true;
    public int startLine = 0;
    public int endLine = 0;
    public boolean stopInFocusable;

    /**
     * The text uses m-prefixed field names and leaves out infinite, recycle and stopInFocusable,
     * so those flags never show in logs.
     */
    @Override
    public String toString() {
        return StringBuilders.newBuilder("LayoutState{mAvailable=")
                .append(this.available)
                .append(", mCurrentPosition=")
                .append(this.currentPosition)
                .append(", mItemDirection=")
                .append(this.itemDirection)
                .append(", mLayoutDirection=")
                .append(this.layoutDirection)
                .append(", mStartLine=")
                .append(this.startLine)
                .append(", mEndLine=")
                .append(this.endLine)
                .append('}')
                .toString();
    }
}
