package com.qualezo.lib;

/** Takes messages one by one, for an {@link ItemTextBuilder} to turn into text. */
public interface ItemTextCollector {
    void add(Item item);
}
