/*
 * Abstract base that stores a registry entry and a session handle, set by the constructor for
 * subclasses.
 */
package com.qualezo.lib;

public abstract class ComponentContext {

  public RegistryEntry transport;
  public AdSessionHandle settings;

  public ComponentContext(RegistryEntry transport, AdSessionHandle request) {
    this.transport = transport;
    this.settings = request;
  }
}
