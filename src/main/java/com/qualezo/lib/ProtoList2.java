/*
 * List type adding raw element access, mutable copying and a list view.
 */
package com.qualezo.lib;

import java.util.List;

public interface ProtoList2 extends List {
    void makeImmutable(ImmutableBytes value);

    Object getRaw(int index);

    ProtoList2 mutableCopy();

    List<?> asList();
}
