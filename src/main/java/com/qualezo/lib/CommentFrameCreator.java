/*
 * Parcelable creator that builds CommentFrame objects by delegating unparceling to
 * CommentFrame.CREATOR, and allocates arrays typed as CommentFrame.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.id3.CommentFrame;

public final class CommentFrameCreator implements Parcelable.Creator {
   public CommentFrameCreator() {
   }

   @Override
   public Object[] newArray(int size) {
      return new CommentFrame[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return CommentFrame.CREATOR.createFromParcel(parcel);
   }
}
