/*
 * Routes adapter-helper callbacks into a RecyclerView. Position lookups return a view holder only
 * when the lookup finds one and the child helper does not flag its item view. Range changes are
 * marked on the view, and each queued add, remove, update or move op is forwarded to a handler
 * that the RecyclerView holds.
 */
package com.qualezo.lib;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterUpdateCallback implements AdapterHelper.Callback {

    public final RecyclerView recyclerView;

    public AdapterUpdateCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Returns null in two cases: when the position lookup finds nothing, and when the holder is
     * filtered out below.
     */
    public RecyclerView.w findViewHolder(int position) {
        final RecyclerView.w vh = recyclerView.a(position, true);
        if (vh == null) {
            return null;
        }
        // holders whose item view is flagged by the child helper are not returned
        if (recyclerView.o.b((vh).itemView)) {
            return null;
        }
        return vh;
    }

    public void markRangeChanged(int positionStart, int itemCount, Object payload) {
        recyclerView.a(positionStart, itemCount, payload);
        // This flag is set after every range mark, with or without a payload.
        recyclerView.ta = true;
    }

    public void dispatchUpdate(AdapterHelper.UpdateOp op) {
        // Op kinds that match no case fall through without any dispatch.
        switch (op.a) {
            case AdapterHelper.UpdateOp.ADD:
                recyclerView.w.a(recyclerView, op.b, op.d);
                break;
            case AdapterHelper.UpdateOp.REMOVE:
                recyclerView.w.b(recyclerView, op.b, op.d);
                break;
            case AdapterHelper.UpdateOp.UPDATE:
                recyclerView.w.a(recyclerView, op.b, op.d, op.c);
                break;
            case AdapterHelper.UpdateOp.MOVE:
                // MOVE always passes 1 as its last argument, unlike UPDATE, which passes the op's
                // payload field.
                recyclerView.w.a(recyclerView, op.b, op.d, 1);
                break;
        }
    }
}
