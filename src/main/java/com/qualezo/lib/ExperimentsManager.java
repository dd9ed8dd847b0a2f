/*
 * Synchronises the experiment entries stored for one origin with a replacement list. Raw maps are
 * converted to experiment objects first. An empty list removes every stored entry. Otherwise
 * stored entries whose name is absent from the list are removed, and list items not yet stored are
 * written as new entries. Before each write, the oldest stored entries are evicted until there is
 * room under a per-origin maximum. Every public step first checks that storage exists, throwing
 * ExperimentException when it does not.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExperimentsManager
{
    public final AdConfigSource storage;
    public final String experimentOrigin;
    /**
     * Null until the first non-empty update, which fills it from
     * storage.getMaxEntries(experimentOrigin) and keeps the value for all later updates.
     */
    public Integer maxExperiments;

    public ExperimentsManager(Context app, AdConfigSource analytics, String analyticsExperimentOriginName) {
        this.storage = analytics;
        this.experimentOrigin = analyticsExperimentOriginName;
        this.maxExperiments = null;
    }

    public void updateExperiments(List<Map<String, String>> replacementExperiments)
            throws ExperimentException
    {
        // Runs before the null check, so a missing storage reports ExperimentException even when
        // the argument is also null.
        checkAvailable();
        if (replacementExperiments == null) {
            throw new IllegalArgumentException("The replacementExperiments list is null.");
        }
        List<ExperimentInfo> experiments = new ArrayList<>();
        // convert raw map to experiment object
        for (Map<String, String> rawExperiment : replacementExperiments) {
            experiments.add(ExperimentInfo.fromMap(rawExperiment));
        }
        // An empty replacement list means that no experiment stays active, so every entry stored
        // for this origin is cleared.
        if (experiments.isEmpty()) {
            checkAvailable();
            clearExperiments(getExperiments());
        } else {
            // retrieve active ids from the update
            Set<String> activeIds = new HashSet<>();
            for (ExperimentInfo experiment : experiments) {
                activeIds.add(experiment.id);
            }
            // compute current active ids
            List<AdConfigSource.Entry> activeExperiments = getExperiments();
            // Taken before inactive entries are cleared, so an id counts as already present only
            // if it was stored before this update.
            Set<String> currentActiveIds = new HashSet<>();
            for (AdConfigSource.Entry activeExperiment : activeExperiments) {
                currentActiveIds.add(activeExperiment.name);
            }
            // clear inactive experiments
            List<AdConfigSource.Entry> inactiveExperiments = new ArrayList<>();
            for (AdConfigSource.Entry activeExperiment : activeExperiments) {
                if (!activeIds.contains(activeExperiment.name)) {
                    inactiveExperiments.add(activeExperiment);
                }
            }
            // Clearing the dropped experiments first frees slots, so fewer of the remaining ones
            // are evicted by the size limit below.
            clearExperiments(inactiveExperiments);
            // filter experiments that need to be added
            List<ExperimentInfo> newExperiments = new ArrayList<>();
            for (ExperimentInfo experiment : experiments) {
                if (!currentActiveIds.contains(experiment.id)) {
                    newExperiments.add(experiment);
                }
            }
            // currently stored experiments, oldest first
            Deque<AdConfigSource.Entry> experimentsToClear = new ArrayDeque<>(getExperiments());
            if (maxExperiments == null) {
                maxExperiments = storage.getMaxEntries(experimentOrigin);
            }
            // activate new experiments and make sure the old experiments get cleared
            for (ExperimentInfo experiment : newExperiments) {
                // Evicts from the front until there is room. With a maximum of 3, three stored
                // entries and one new experiment, one old entry is removed, leaving 2, and the new
                // one brings the count back to 3.
                while (experimentsToClear.size() >= maxExperiments) {
                    AdConfigSource.Entry cleared = experimentsToClear.pollFirst();
                    storage.clearEntry(cleared.name, null, null);
                }
                // build the stored entry
                AdConfigSource.Entry a2pExperiment = new AdConfigSource.Entry();
                a2pExperiment.origin = experimentOrigin;
                // The entry's creation time is the experiment's start date in milliseconds.
                a2pExperiment.creationTime = experiment.startDate.getTime();
                a2pExperiment.name = experiment.id;
                a2pExperiment.variant = experiment.variant;
                // An empty or null trigger is not copied, so the entry keeps whatever trigger
                // value it was created with.
                if (!TextUtils.isEmpty(experiment.trigger)) {
                    a2pExperiment.trigger = experiment.trigger;
                }
                a2pExperiment.triggerTimeout = experiment.triggerTimeout;
                a2pExperiment.timeToLive = experiment.timeToLive;
                // register the new experiment
                storage.setEntry(a2pExperiment);
                // track it for the size limit
                experimentsToClear.offer(a2pExperiment);
            }
        }
    }

    public final void checkAvailable() throws ExperimentException {
        if (storage == null) {
            throw new ExperimentException(
                    "The Analytics SDK is not available. Please check that the Analytics SDK is included in your app dependencies.");
        }
    }

    /**
     * Removes each given entry from storage by name only.
     */
    public final void clearExperiments(Collection<AdConfigSource.Entry> experiments) {
        for (AdConfigSource.Entry clearedSubscription : experiments) {
            storage.clearEntry(clearedSubscription.name, null, null);
        }
    }

    /**
     * Returns what storage lists for this manager's origin; updateExperiments treats the order of
     * that list as oldest first.
     */
    public final List<AdConfigSource.Entry> getExperiments() {
        return storage.getEntries(experimentOrigin, "");
    }
}
