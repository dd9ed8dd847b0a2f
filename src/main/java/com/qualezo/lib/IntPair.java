/*
 * A mutable pair of ints with value equality, which converts to a PairMessage whose two fields
 * hold each int as text.
 */
package com.qualezo.lib;

import java.util.Arrays;

public class IntPair {
    public int first;
    public int second;

    /**
     * Converts each int with NumberFormats.toText and writes it through the builder's instance,
     * calling copyOnWrite before each write.
     */
    public final PairMessage toProto() {
        LiteMessage.Builder builder = PairMessage.DEFAULT_INSTANCE.createBuilder();
        String firstText = NumberFormats.toText(this.first);
        builder.copyOnWrite();
        PairMessage.setFirst((PairMessage) builder.instance, firstText);
        String secondText = NumberFormats.toText(this.second);
        builder.copyOnWrite();
        PairMessage.setSecond((PairMessage) builder.instance, secondText);
        return (PairMessage) builder.build();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntPair)) {
            return false;
        }
        IntPair intPair = (IntPair) obj;
        // Boxes both sides and compares them with Checks.equal. A subclass instance with matching
        // fields also counts as equal.
        return Checks.equal(Integer.valueOf(intPair.first), Integer.valueOf(this.first)) && Checks.equal(Integer.valueOf(intPair.second), Integer.valueOf(this.second));
    }

    @Override
    public int hashCode() {
        // Equal pairs give equal Arrays.hashCode results over their boxed values, which keeps this
        // consistent with equals.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.first), Integer.valueOf(this.second)});
    }
}
