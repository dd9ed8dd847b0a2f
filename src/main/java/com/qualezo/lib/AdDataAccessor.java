/*
 * Returns the ad data of the session stored under the inherited key, or null when there is none.
 */
package com.qualezo.lib;

public class AdDataAccessor extends RegistryHandler {
  public AdData getAdData() {
    AdSession session = (AdSession) AppLifecycleTracker.INSTANCE.getSession(key);
    return session != null ? session.adData : null;
  }
}
