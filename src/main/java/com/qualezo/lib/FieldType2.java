/*
 * Lists four field kinds; VECTOR and PACKED_VECTOR pass true for isList.
 */
package com.qualezo.lib;

public enum FieldType2 {
   SCALAR(false),
   VECTOR(true),
   PACKED_VECTOR(true),
   MAP(false);

   private FieldType2(boolean isList) {
   }
}
