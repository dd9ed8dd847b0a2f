/*
 * Adds a mutable, initially empty list of GiphyItem entries to PageInfo.
 */
package com.qualezo.lib;

import java.util.ArrayList;

public class GiphyItemListHolder extends PageInfo {
    public final ArrayList<GiphyItem> items = new ArrayList<>();
}
