/*
 * Keeps long ids as a comma-separated string, with a parsed list cached beside it. csv is the
 * stored form: add and set change it and reset values to null, and getValues rebuilds values from
 * csv on the next read. contains and addAll go through getValues, so they see every change made
 * before the call.
 */
package com.qualezo.lib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class LongIdList {
   public String csv = null;
   public List<Long> values;

   public LongIdList() {}

   public LongIdList(String csv) {
      this.csv = csv;
      this.values = null;
   }

   public void add(long id) {
      String text = Long.toString(id);
      if(!TextUtils.isEmpty(text)) {
         if(this.csv == null) {
            this.csv = text;
         } else {
            this.csv = this.csv + "," + text;
         }

         this.values = null;
      }

   }

   public void addAll(LongIdList other) {
      // Reads other's ids through getValues, which parses its csv if the cache is not set.
      if(other != null) {
         for(Long id : other.getValues()) {
            this.add(id.longValue());
         }
      }

   }

   public boolean contains(long id) {
      return this.getValues().contains(Long.valueOf(id));
   }

   public String getCsv() {
      return this.csv;
   }

   public void set(long id) {
      this.csv = Long.toString(id);
      this.values = null;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      StringBuilders.appendHeader(this, builder, "[");
      return StringBuilders.finish(builder, this.csv, "]");
   }

   /**
    * Null or empty csv gives an empty list, and "3,5" gives [3, 5]. StringTokenizer skips empty
    * pieces, so "3,,5" gives the same; a non-numeric piece throws NumberFormatException.
    */
   public final List<Long> getValues() {
      if(this.values == null) {
         StringTokenizer tokenizer = null;
         this.values = new ArrayList();
         if(!TextUtils.isEmpty(this.csv)) {
            tokenizer = new StringTokenizer(this.csv, ",");
         }

         if(tokenizer != null) {
            while(tokenizer.hasMoreTokens()) {
               this.values.add(Long.valueOf(Long.parseLong(tokenizer.nextToken())));
            }
         }
      }

      return this.values;
   }
}
