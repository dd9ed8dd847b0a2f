package com.qualezo.lib;

import java.util.List;

/**
 * Supplies text ranges and accepts a RangeStyle to apply.
 */
public interface TextRangeProvider {

   List<TextRange> getRanges();

   void apply(RangeStyle rangeStyle);
}
