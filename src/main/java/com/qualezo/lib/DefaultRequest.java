/*
 * MMS PDU wrapper. The no-argument constructor sets message type 129, and the other wraps given
 * headers.
 */
package com.qualezo.lib;

public class DefaultRequest extends MmsPduWrapper {
  public DefaultRequest() {
    this.setMessageType(129);
  }

  public DefaultRequest(PduHeaders headers) {
    super(headers);
  }
}
