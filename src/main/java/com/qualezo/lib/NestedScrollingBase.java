package com.qualezo.lib;

import androidx.core.view.NestedScrollingParent;

/**
 * The base nested-scrolling parent contract (the callbacks without a touch/fling type), as the
 * served androidx interface defines it.
 */
public interface NestedScrollingBase extends NestedScrollingParent {
}
