package com.qualezo.lib;

/**
 * A container whose measured height a delegate may change (the conversation content, whose height
 * follows the open plus panel and the keyboard).
 */
public interface AlphaAware {
    void setOnMeasureHeightDelegate(MeasureHeightDelegate measureHeightDelegate);
}
