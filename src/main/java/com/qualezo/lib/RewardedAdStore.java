package com.qualezo.lib;

import com.mopub.common.MoPubReward;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Rewards and ad units of rewarded video networks: the reward chosen for each network class, and
 * which ad units each network class serves.
 */
public class RewardedAdStore {
    public final Map<Class, MoPubReward> rewards = new HashMap<>();
    public final Map<Class, Set<String>> adUnitsByClass = new HashMap<>();

    public final void addAdUnit(Class networkClass, String adUnitId) {
        Set<String> ids = adUnitsByClass.get(networkClass);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            adUnitsByClass.put(networkClass, ids);
        }
        ids.add(adUnitId);
    }

    /**
     * Ad units the network class serves; when it serves none, the given ad unit alone (if any).
     */
    public final Set<String> getAvailableAdUnitIds(Class networkClass, String fallbackAdUnitId) {
        Set<String> ids = adUnitsByClass.get(networkClass);
        Set<String> result = new LinkedHashSet<>();
        if (ids != null && !ids.isEmpty()) {
            result.addAll(ids);
        } else if (fallbackAdUnitId != null) {
            result.add(fallbackAdUnitId);
        }
        return result;
    }
}
