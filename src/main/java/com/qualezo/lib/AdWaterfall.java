/*
 * Runs an ordered fallback over ad sources. Each source gets a turn in list order, but sources
 * that load eagerly all start requesting on the first step and hold their results until their
 * turn. Requests report back through onAdLoaded or onNetworkFailed. A result for the source whose
 * turn it is wins and goes to the AdHost, while results for other sources are stored in
 * resultsByNetwork. Picking a winner clears currentNetwork, so later callbacks destroy or drop
 * their results.
 */
package com.qualezo.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdWaterfall implements AdListener {

    public long timeoutMillis = -1;
    public Context context;
    public List<AdLayout2> networks;
    /**
     * Created on the first loadNext and never reset, so a second start() continues after the last
     * source tried.
     */
    public Iterator<AdLayout2> iterator;
    public AdLayout2 currentNetwork;
    public Map<AdLayout2, AdViewController> resultsByNetwork;
    public List<Callback3> pendingRequests;
    public AdHost activityProvider;
    /**
     * When start() last ran; AdTracker waits this long plus its retry delay before starting a
     * new waterfall.
     */
    public long lastAttemptTime;

    // Stored for a source whose load has failed
    public static AdViewController sentinel = new InMobiNativeAd();

    public AdWaterfall(
            Context context,
            AdHost activityProvider,
            List<AdLayout2> networks) {
        this.context = context;
        this.activityProvider = activityProvider;
        this.networks = new ArrayList<>(networks);
        this.pendingRequests = new ArrayList<>(networks.size());
    }

    public synchronized void start() {
        lastAttemptTime = System.currentTimeMillis();
        loadNext();
    }

    public void onAdLoaded(AdViewController result) {
        boolean valid = currentNetwork != null && activityProvider.getActivity() != null;
        if (!valid) {
            result.destroy();
            return;
        }

        // A result for the source whose turn it is wins; any other result is parked until that
        // source's turn comes.
        if (currentNetwork == result.getNativeAd()) {
            cancelOthers(result);
            activityProvider.addAdListener(result);
        } else {
            recordResult(result.getNativeAd(), result);
        }
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    public void onNetworkFailed(AdLayout2 network) {
        boolean valid = currentNetwork != null && activityProvider.getActivity() != null;
        if (!valid) {
            return;
        }

        if (currentNetwork == network) {
            loadNext();
        } else {
            // Marks a source that failed before its turn, so loadNext skips it later.
            recordResult(network, sentinel);
        }
    }

    public final void loadNext() {
        while (true) {
            if (iterator == null) {
                iterator = networks.iterator();
            }

            currentNetwork = iterator.hasNext() ? iterator.next() : null;

            if (currentNetwork == null) {
                return;
            }

            // Built once. The keys are the eager sources in list order, each starting at null to
            // mean no answer yet, and each has its request started here.
            if (resultsByNetwork == null) {
                LinkedHashMap<AdLayout2, AdViewController> eagerResults = new LinkedHashMap<>();
                for (AdLayout2 network : networks) {
                    if (network.loadsEagerly()) {
                        eagerResults.put(network, null);
                    }
                }
                resultsByNetwork = eagerResults;
                for (AdLayout2 network : resultsByNetwork.keySet()) {
                    Callback3 request = network.createRequest(context, activityProvider);
                    pendingRequests.add(request);
                    request.onResult(this);
                }
            }

            timeoutMillis = currentNetwork.getTimeoutMillis();

            // For sources [A, eager B, C], the first step starts B, then starts A and returns. If
            // B loads first it is parked, and when A fails the next step finds B's result and
            // delivers it.
            if (!resultsByNetwork.containsKey(currentNetwork)) {
                Callback3 pendingRequest = currentNetwork.createRequest(context, activityProvider);
                pendingRequests.add(pendingRequest);
                pendingRequest.onResult(this);
                return;
            }

            AdViewController result = resultsByNetwork.get(currentNetwork);
            if (result == sentinel) {
                // This source already failed, move on to the next one
                continue;
            }

            // A null value means the eager request has not answered yet. The loop stops, and since
            // this source is now current, onAdLoaded delivers the result when it arrives.
            if (result != null) {
                cancelOthers(result);
                activityProvider.addAdListener(result);
            } else {
                // Result has yet to be received
            }
            break;
        }
    }

    public final void cancelOthers(AdViewController result) {
        // Clearing the current source first makes every later callback destroy its ad or be
        // ignored.
        currentNetwork = null;
        for (AdViewController viewController : resultsByNetwork.values()) {
            // Keep the incoming ad alive
            if (viewController != result && viewController != null && viewController != sentinel) {
                viewController.destroy();
            }
        }
        pendingRequests.clear();
    }

    /**
     * Stores only into an eager slot still holding null, so the first answer for a source wins and
     * results for non-eager sources are not kept.
     */
    public final void recordResult(AdLayout2 network, AdViewController result) {
        if (resultsByNetwork.containsKey(network) && resultsByNetwork.get(network) == null) {
            resultsByNetwork.put(network, result);
        }
    }
}
