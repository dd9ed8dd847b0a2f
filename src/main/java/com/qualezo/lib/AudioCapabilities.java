package com.qualezo.lib;

import android.annotation.TargetApi;
import android.media.AudioFormat;

import java.util.Arrays;

@TargetApi (21)
public final class AudioCapabilities {

   static {
      new AudioCapabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 8);
   }

   public final int[] supportedEncodings;
   public final int maxChannelCount;

   /**
    * Constructs new audio capabilities based on a set of supported encodings and a maximum channel
    * count.
    *
    * @param supportedEncodings Supported audio encodings from {@link AudioFormat}'s {@code
    *                           ENCODING_*} constants. Passing {@code null} indicates that no
    *                           encodings are supported.
    * @param maxChannelCount    The maximum number of audio channels that can be output simultaneously.
    */
   public AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
      if (supportedEncodings != null) {
         // Copied so later changes to the caller's array don't reach this object, and sorted so
         // that equals and hashCode ignore order: {3, 2} and {2, 3} compare equal.
         this.supportedEncodings = Arrays.copyOf(supportedEncodings, supportedEncodings.length);
         Arrays.sort(this.supportedEncodings);
      }
      else {
         // A null argument becomes an empty array, so equals, hashCode and toString never see
         // null.
         this.supportedEncodings = new int[0];
      }
      this.maxChannelCount = maxChannelCount;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof AudioCapabilities)) {
         return false;
      }
      AudioCapabilities audioCapabilities = (AudioCapabilities) other;
      return Arrays.equals(supportedEncodings, audioCapabilities.supportedEncodings)
             && maxChannelCount == audioCapabilities.maxChannelCount;
   }

   @Override
   public int hashCode() {
      // Works because the array is already sorted; equal objects give equal hashes.
      return maxChannelCount + 31 * Arrays.hashCode(supportedEncodings);
   }

   @Override
   public String toString() {
      return "AudioCapabilities[maxChannelCount=" + maxChannelCount + ", " + "supportedEncodings=" + Arrays.toString(supportedEncodings) + "]";
   }
}
