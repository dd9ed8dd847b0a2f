package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * List of DeliveryAttempt entries; every query below scans it in index order.
 */
public class SlotList extends ArrayList<DeliveryAttempt> {
    public boolean waiting = false;

    /**
     * Appends blank attempts until the list holds i entries. It never shrinks, so an i at or below
     * size() changes nothing.
     */
    public SlotList padTo(int i) {
        int size = i - size();
        for (int j = 0; j < size; j++) {
            add(new DeliveryAttempt());
        }
        return this;
    }

    /**
     * Only attempts that asked for a delivery receipt must be delivered; others are ignored, and
     * an empty list counts as done.
     */
    public boolean allDone() {
        for (int i = 0; i < size(); i++) {
            DeliveryAttempt dai = get(i);
            if (dai.deliveryReceiptRequested && !dai.isDelivered()) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty list counts as complete.
     */
    public boolean allComplete() {
        for (int i = 0; i < size(); i++) {
            if (!get(i).isAcknowledged()) {
                return false;
            }
        }
        return true;
    }

    public boolean anyFlagged() {
        for (int i = 0; i < size(); i++) {
            if (get(i).deliveryReceiptRequested) {
                return true;
            }
        }
        return false;
    }

    /** True when some attempt failed (the others may have gone through). */
    public boolean allError() {
        for (int i = 0; i < size(); i++) {
            if (get(i).failed) {
                return true;
            }
        }
        return false;
    }

    /** True when some attempt went through (was acknowledged and did not fail). */
    public boolean anySuccess() {
        for (int i = 0; i < size(); i++) {
            DeliveryAttempt attempt = get(i);
            if (attempt.isAcknowledged() && !attempt.failed) {
                return true;
            }
        }
        return false;
    }

    /** True when the outcome of every attempt is known: each was acknowledged or failed. */
    public boolean allKnown() {
        for (int i = 0; i < size(); i++) {
            DeliveryAttempt attempt = get(i);
            if (!attempt.isAcknowledged() && !attempt.failed) {
                return false;
            }
        }
        return true;
    }

    /**
     * Index of the first attempt that is neither acknowledged nor failed, or -1 if there is none.
     */
    public int firstPending() {
        for (int i = 0; i < size(); i++) {
            DeliveryAttempt dai = get(i);
            if (!dai.isAcknowledged() && !dai.failed) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns -1 once every attempt has been handed off.
     */
    public int firstNotHandedOff() {
        for (int i = 0; i < size(); i++) {
            if (!get(i).handedOff) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        // 16 characters per element is only the initial capacity.
        StringBuilder sb = new StringBuilder(size() * 16);
        sb.append(ToStringHelper.className(this));
        sb.append('[');
        sb.append("waiting=" + this.waiting);
        sb.append(",infos=");
        Iterator it = iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // A self-reference prints a marker instead of recursing.
            if (next != this) {
                sb.append(next);
            } else {
                sb.append("(this Coll)");
            }
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append(']');
        return sb.toString();
    }
}
