/*
 * Wraps an Intent and reads typed values from its data and extras, falling back to defaults when
 * an extra is absent. Only getAction accepts a null intent; the other accessors dereference it.
 * getCachedBytes decodes a byte-array extra through Logger2.fromBytes and stores the result in a
 * map created on first use, so later calls for the same key reuse it. toString wraps the text that
 * StreamUtils produces for the intent.
 */
package com.qualezo.lib;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class IntentArgs {
   public final Intent intent;
   /**
    * Decoded extras by key; this stays null until the first getCachedBytes call.
    */
   public Map<String, RecipientList> cachedValues;

   public IntentArgs(Intent intent) {
      this.intent = intent;
   }

   public String getAction() {
      return this.intent == null?null:this.intent.getAction();
   }

   public Uri getData() {
      return this.intent.getData();
   }

   /** The intent's data URI; same as {@link #getData()}. */
   public Uri getUri() {
      return this.intent.getData();
   }

   /** Same as {@link #getMmsHttpStatus()}. */
   public int getHttpStatus() {
      return getMmsHttpStatus();
   }

   /** Same as {@link #getSendQueueInfo()}. */
   public MessageKey getMessageKey() {
      return getSendQueueInfo();
   }

   public byte[] getMmsData() {
      return this.intent.getByteArrayExtra("android.telephony.extra.MMS_DATA");
   }

   public int getMmsHttpStatus() {
      return this.intent.getIntExtra("android.telephony.extra.MMS_HTTP_STATUS", 0);
   }

   public int getResultCode() {
      return this.intent.getIntExtra("broadcast_resultcode", 0);
   }

   public MessageKey getSendQueueInfo() {
      // Each missing extra reads as -1, so -1 marks an absent id or index.
      return new MessageKey(this.intent.getLongExtra("send_queue_id", -1L), this.intent.getLongExtra("attempt_id", -1L), this.intent.getIntExtra("recipient_index", -1), this.intent.getIntExtra("segment_index", -1));
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      StringBuilders.appendHeader(this, builder, "[intent=");
      builder.append(StreamUtils.intentToString(this.intent));
      builder.append("]");
      return builder.toString();
   }

   public RecipientList getCachedBytes(String key) {
      if(this.cachedValues == null) {
         this.cachedValues = new HashMap(1);
      }

      RecipientList value = this.cachedValues.get(key);
      // A null decode result cannot be told apart from a miss, so that key is decoded again on
      // every call.
      if(value == null) {
         byte[] data = this.intent.getByteArrayExtra(key);
         value = Logger2.fromBytes(data);
         this.cachedValues.put(key, value);
      }

      return value;
   }

   public long getLong(String name, long defaultValue) {
      return this.intent.getLongExtra(name, defaultValue);
   }
}
