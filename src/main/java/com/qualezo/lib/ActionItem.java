/*
 * Pairs MMS PDU headers with an ItemPayload; toResult returns the header value stored under
 * SUBJECT.
 */
package com.qualezo.lib;

public class ActionItem extends MmsPduWrapper {
   public ItemPayload payload;

   public ActionItem() {
   }

   public ActionItem(PduHeaders headers, ItemPayload payload) {
      super(headers);
      this.payload = payload;
   }

   public Displayable toResult() {
      return headers.getValue(PduHeaders.SUBJECT);
   }
}
