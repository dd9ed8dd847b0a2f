package com.qualezo.lib;

public class ActionItem extends MmsPduWrapper {
   public ItemPayload payload;

   public ActionItem() {
   }

   /**
    * payload is kept alongside the headers; toResult reads only the headers.
    */
   public ActionItem(PduHeaders var1, ItemPayload var2) {
      super(var1);
      this.payload = var2;
   }

   public Displayable toResult() {
      return headers.getValue(PduHeaders.SUBJECT);
   }
}
