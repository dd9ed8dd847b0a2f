package com.qualezo.lib;

/**
 * The "pagination" block of a paged GIF service answer: how many results exist in all, how many
 * this page holds and at which offset it starts.
 */
public class PageInfo {
    public int totalCount;
    public int count;
    public int offset;

    /** The offset at which the page after this one starts. */
    public int nextOffset() {
        return offset + count;
    }

    /** True while results past this page remain. */
    public boolean hasMore() {
        return nextOffset() < totalCount;
    }
}
