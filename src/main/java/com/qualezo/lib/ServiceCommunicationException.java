/*
 * Error that wraps an exception and appends the cause's localized message to a fixed prefix.
 */
package com.qualezo.lib;

public class ServiceCommunicationException extends BaseError {

  public ServiceCommunicationException(Exception e) {
    super("Communication with the service provider failed: " + e.getLocalizedMessage(), e);
  }

}
