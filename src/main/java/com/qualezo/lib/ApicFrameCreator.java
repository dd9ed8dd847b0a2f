/*
 * Parcelable creator that hands unparceling to ApicFrame.CREATOR and allocates ApicFrame arrays,
 * even though both methods are declared with Object types.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.id3.ApicFrame;

public final class ApicFrameCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      return ApicFrame.CREATOR.createFromParcel(parcel);
   }

   public final Object[] newArray(int length) {
      return new ApicFrame[length];
   }
}
