/*
 * Marker interface for events, with a nested typed listener.
 */
package com.qualezo.lib;

public interface Event {

  public interface Listener<T extends Event> {

    public void onEvent(T event);

  }

}
