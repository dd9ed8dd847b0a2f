/*
 * A component that holds sprite caches in a sparse array keyed by integer.
 */
package com.qualezo.lib;

import android.content.Context;
import android.util.SparseArray;

public class SparseItemStore extends BaseComponent {
    public SparseArray<EmojiSpriteCache> itemMap;

    public SparseItemStore(Context context) {
        super(context);
    }
}
