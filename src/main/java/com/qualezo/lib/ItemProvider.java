/*
 * Supplies a ThumbBackground for each position index.
 */
package com.qualezo.lib;

public interface ItemProvider {
    ThumbBackground getItem(int position);
}
