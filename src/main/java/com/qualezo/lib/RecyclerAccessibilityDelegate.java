/*
 * Accessibility delegate for a RecyclerView, plus a nested delegate for its items. Each callback
 * first runs the base or original delegate, then forwards to one of the layout manager's a(...)
 * overloads only when isComputingLayout() is false and a layout manager is set. The item delegate
 * checks the same guard through its parent, so both share one rule for when forwarding is skipped.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAccessibilityDelegate extends AccessibilityDelegateBase {
    public final RecyclerView recyclerView;

    public RecyclerAccessibilityDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.itemDelegate = new RecyclerAccessibilityDelegate.ItemAccessibilityDelegate(this);
    }

    /**
     * Returns the recycler view's q() result; every forwarding path below is skipped while it is
     * true.
     */
    public boolean isComputingLayout() {
        return this.recyclerView.q();
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        originalDelegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
        // Set after the original delegate runs, so the reported class name is RecyclerView's
        // whatever it had set.
        accessibilityEvent.setClassName(RecyclerView.class.getName());
        // Checks the view passed in, not the held field, before forwarding the event.
        if ((view instanceof RecyclerView) && !isComputingLayout()) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().a(accessibilityEvent);
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // The base delegate gets the action first; the layout manager sees it only if that
        // returned false and the guard passes.
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        if (isComputingLayout() || this.recyclerView.getLayoutManager() == null) {
            return false;
        }
        return this.recyclerView.getLayoutManager().a(i, bundle);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat nodeInfoCompat) {
        originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat.info);
        nodeInfoCompat.info.setClassName(RecyclerView.class.getName());
        if (isComputingLayout() || this.recyclerView.getLayoutManager() == null) {
            return;
        }
        this.recyclerView.getLayoutManager().a(nodeInfoCompat);
    }

    /**
     * Assigned once in the constructor and handed to the items; it keeps a reference back to this
     * delegate.
     */
    public final AccessibilityDelegateBase itemDelegate;

    public static class ItemAccessibilityDelegate extends AccessibilityDelegateBase {
        public final RecyclerAccessibilityDelegate mRecyclerDelegate;

        public ItemAccessibilityDelegate(RecyclerAccessibilityDelegate recyclerAccessibilityDelegate) {
            this.mRecyclerDelegate = recyclerAccessibilityDelegate;
        }

        @Override
        public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
            if (super.performAccessibilityAction(view, i, bundle)) {
                return true;
            }
            RecyclerAccessibilityDelegate recyclerAccessibilityDelegate = this.mRecyclerDelegate;
            // Same guard as the parent delegate, read through its fields, so an item action is
            // refused while the parent would refuse its own.
            if (recyclerAccessibilityDelegate.isComputingLayout() || recyclerAccessibilityDelegate.recyclerView.getLayoutManager() == null) {
                return false;
            }
            return recyclerAccessibilityDelegate.recyclerView.getLayoutManager().a(view, i, bundle);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat nodeInfoCompat) {
            originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat.info);
            RecyclerAccessibilityDelegate recyclerAccessibilityDelegate = this.mRecyclerDelegate;
            if (recyclerAccessibilityDelegate.isComputingLayout() || recyclerAccessibilityDelegate.recyclerView.getLayoutManager() == null) {
                return;
            }
            recyclerAccessibilityDelegate.recyclerView.getLayoutManager().a(view, nodeInfoCompat);
        }
    }
}
