package com.qualezo.lib;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

/**
 * Bundle helpers for notifications built before API 20.
 */
public final class NotificationCompatBundle {
    private NotificationCompatBundle() {
    }

    /**
     * Maps action positions to their non-null extras; null when no action has extras.
     */
    public static SparseArray<Bundle> buildActionExtrasMap(List<Bundle> actionExtrasList) {
        SparseArray<Bundle> map = null;
        for (int i = 0; i < actionExtrasList.size(); i++) {
            Bundle extras = actionExtrasList.get(i);
            if (extras != null) {
                if (map == null) {
                    map = new SparseArray<>();
                }
                map.put(i, extras);
            }
        }
        return map;
    }
}
