package com.qualezo.lib;

/**
 * A GIF category: the name shown and its URL-encoded form, which the service uses as key.
 */
public class GiphyItem {
    public String name;
    public String encodedName;

    @Override
    public String toString() {
        return "GiphyItem[name=" + name + "]";
    }
}
