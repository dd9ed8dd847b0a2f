/*
 * Records an image's pixel size, MIME type and source, and works out its rotation on demand. probe
 * measures a ThumbnailSource by decoding only the image header. getOrientation then finds the
 * rotation from the media content provider, from the file's EXIF data or from EXIF tags read off
 * the stream, and caches the result.
 */
package com.qualezo.lib;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageMetadata2 extends Size {
   /**
    * Shared result for any source that could not be opened or measured; its width and height are
    * 0.
    */
   public static final ImageMetadata2 EMPTY = new ImageMetadata2(0, 0, null, null);
   public ThumbnailSource source;
   public String mimeType;
   public Orientation orientation;

   public ImageMetadata2(int width, int height, String mimeType, ThumbnailSource image) {
      super(width, height);
      this.mimeType = mimeType;
      this.source = image;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      StringHelper.appendHeader(this, sb, "[width=");
      return StringHelper.finish(sb.append(this.width).append(",height=").append(this.height).append(",mime="), this.mimeType, "]");
   }

   public static ImageMetadata2 probe(ThumbnailSource source) {
      InputStream in = null;
      try {
         in = source.openStream();
         if (in == null) {
            return EMPTY;
         }

         BitmapFactory.Options options = new BitmapUtils.DecodeOptions();
         // Bounds-only decoding fills in outWidth, outHeight and outMimeType without allocating
         // any pixels.
         options.inJustDecodeBounds = true;
         BitmapUtils.decodeStream(in, options);
         // A dimension of -1 means the decoder could not read the header, so the caller gets EMPTY
         // instead of metadata with a negative size.
         return options.outWidth != -1 && options.outHeight != -1 ? new ImageMetadata2(options.outWidth, options.outHeight, options.outMimeType, source) : EMPTY;
      } finally {
         // Runs on every path, including the early return for a null stream.
         StreamUtils.closeQuietly(in);
      }
   }

   public Orientation getOrientation() {
      // The computed value is stored in this field, NONE included, so later calls return it
      // without touching the provider, file or stream again.
      if (this.orientation == null) {
         Orientation o;
         ThumbnailSource source = this.source;
         // Only ThumbnailRequest sources carry a URI; any other source, or no source, gets NONE.
         if (source != null && source instanceof ThumbnailRequest) {
            ThumbnailRequest thumbnail = (ThumbnailRequest)source;
            String mimeType = this.mimeType;
            Uri uri = thumbnail.getUri();
            if (uri == null) {
               o = Orientation.NONE;
            } else if (!ContentType.supportsOrientation(mimeType)) {
               o = Orientation.NONE;
            } else {
               int angle = 0;
               // A URI with the "media" authority is queried for its orientation column. An empty
               // cursor, or any exception from the query or the cursor, gives NONE.
               if ("media".equals(uri.getAuthority())) {
                  try {
                     Cursor cursor = AppContext.getInstance().query(uri, new String[]{"orientation"}, null, null, null);
                     try {
                        o = cursor.moveToFirst() ? new Orientation(cursor.getInt(0)) : Orientation.NONE;
                     } finally {
                        StreamUtils.closeQuietly(cursor);
                     }
                  } catch (Exception e) {
                     o = Orientation.NONE;
                  }
               } else {
                  File file = FileUtils.uriToFile(uri);
                  if (file != null) {
                     try {
                        String filePath = file.getAbsolutePath();
                        ExifInterface exif = new ExifInterface(filePath);
                        // Standard EXIF orientation values: 3 means rotated 180, 6 means 90 and 8
                        // means 270. The value 1, a missing tag and every other value, mirrored
                        // ones included, give 0.
                        switch(exif.getAttributeInt("Orientation", 1)) {
                        case 3:
                           angle = 180;
                           break;
                        case 6:
                           angle = 90;
                           break;
                        case 8:
                           angle = 270;
                           break;
                        default:
                           angle = 0;
                        }
                     } catch (Exception e) {
                        // On a read error the failure is logged and angle stays 0, so the result
                        // is an Orientation of 0 rather than NONE.
                        Logger2.log("Txtr:app", "%s: error getting orientation%s", OrientationReader.class, e);
                     }

                     o = new Orientation(angle);
                  } else {
                     // When the URI does not map to a file, EXIF tags are parsed from the source
                     // stream instead. A failure of the listed kinds is ignored and leaves the
                     // angle at 0.
                     ExifConstants tags = new ExifConstants();
                     InputStream in = null;

                     try {
                        in = thumbnail.openStream();
                        tags.read(in);
                        Integer orientation = tags.getTagValue(ExifConstants.TAG_ORIENTATION);
                        if (orientation != null) {
                           angle = ExifConstants.toRotationDegrees(orientation.shortValue());
                        }
                     } catch (IllegalArgumentException | IOException | NegativeArraySizeException e) {
                     } finally {
                        StreamUtils.closeQuietly(in);
                     }

                     o = new Orientation(angle);
                  }
               }
            }
         } else {
            o = Orientation.NONE;
         }

         this.orientation = o;
      }

      return this.orientation;
   }
}
