package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

/** The items (GIF categories) read from one answer of the GIF service. */
public class ItemListHolder extends PageInfo {
    public final List<GiphyItem> items = new ArrayList<>();
}
