/*
 * Supplies a result by copying a collection into a new ArrayList and returning it as an already
 * completed AsyncResult.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionSupplier implements ResultFunction {
    public final Collection collection;

    public CollectionSupplier(Collection collection) {
        this.collection = collection;
    }

    @Override
    public final Object computeValue(AsyncResult continuation) {
        // The copy is taken when computeValue runs, not at construction, so it reflects the
        // collection's contents at that moment.
        List arrayList = new ArrayList();
        arrayList.addAll(this.collection);
        return Logger2.completedResult(arrayList);
    }
}
