package com.qualezo.lib;

/**
 * Where a hint row of the support lists goes and when it shows. Position 1 puts it above the
 * results and 2 below them; condition 1 shows it when there are results, 2 when there are none, 3
 * either way (see ListMerger).
 */
public enum HintType {
    /** Above the list, while there are ideas. */
    FIRST(1, 1),
    /** Above the list, while there are no ideas. */
    SECOND(1, 2),
    /** Below the list, while there are ideas. */
    THIRD(2, 1),
    /** Below the list, always. */
    FOURTH(2, 3);

    public final int position;
    public final int dataCondition;

    HintType(int position, int dataCondition) {
        this.position = position;
        this.dataCondition = dataCondition;
    }
}
