/*
 * Listener contract for entry state changes, selections and requests; onEntryRequested returns a
 * boolean to its caller.
 */
package com.qualezo.lib;

public interface Callbacks {

    void onEntryChanged(String id, int nextState, boolean nextMuteState);

    void onEntrySelected(SearchCallback callback);

    boolean onEntryRequested(ApiRequest request);

}
