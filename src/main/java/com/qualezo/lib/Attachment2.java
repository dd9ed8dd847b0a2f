/*
 * Models a picked attachment by its content URI and MIME type. A static factory picks a concrete
 * subclass from the type, and subclasses supply the support check, limits and sizing. setResult
 * stores the loader that a background query opened and fills in a thumbnail. The context, loader
 * and thumbnail are shared mutable fields that setResult and subclasses read and write.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.cung.gintext.hollow.R;

import java.io.IOException;

public abstract class Attachment2 {
   public final Uri uri;
   public Context context;
   public String mimeType;
   public Drawable thumbnail;
   public UriProvider loader;


   public Attachment2(Context context, Uri uri, String mimeType) {
      this.context = context;
      this.uri = uri;
      this.mimeType = mimeType;
   }

   public static Attachment2 create(Context context, Uri uri, String mimeType) {
      // Checks run in a fixed order, so a type matching several tests takes the first: an animated
      // type becomes a GifThumbnailAttachment before any video test runs, and a type matching none
      // becomes a UriTask.
      return ContentType.isAnimated(mimeType)?new GifThumbnailAttachment(context, uri, mimeType):(ContentType.isUncompressibleVideo(mimeType)?new VideoAttachment(context, uri, mimeType):(ContentType.isVideo(mimeType)?new VideoResizeTask(context, uri, mimeType):(ContentType.isPdf(mimeType)?new PdfAttachment(context, uri, mimeType):(ContentType.isVCard(mimeType)?new VCardAttachment(context, uri, mimeType):new UriTask(context, uri, mimeType)))));
   }

   public abstract void setListener(ImageLimits limits);

   public abstract void accept(Size size);

   public abstract boolean isSupported();

   public Bitmap getThumbnail() {
      // Returns the bitmap of a fixed mask drawable from resources, whatever the attachment's
      // content is.
      return ((BitmapDrawable)this.context.getResources().getDrawable(R.drawable.pickattachment_thumbnail_mask)).getBitmap();
   }

	/**
	 * Takes the loader that a background query opened for the content as this attachment's loader;
	 * content drawn in given colours (a contact card) draws its thumbnail, content that is a
	 * picture and has no thumbnail yet gets one decoded from it.
	 */
	public void setResult(UriProvider loader) {
		this.loader = loader;
		if (thumbnail == null && this instanceof ColorAware) {
			accept(ThumbnailRenderer.thumbnailSize);
		} else if (thumbnail == null && loader instanceof UriThumbnailLoader) {
			// On IOException the failure is only logged and thumbnail stays null, so a later
			// setResult call with such a loader tries again.
			try {
				thumbnail = new BitmapDrawable(context.getResources(), ((UriThumbnailLoader) loader).createThumbnail(ThumbnailRenderer.thumbnailSize, null));
			} catch (IOException e) {
				Logger3.d("Txtr:mms", "%s: no thumbnail: %s", this, e);
			}
		}
	}

	public UriProvider createLoader(Uri uri) {
		return new UriThumbnailLoader(AppContext.getContext(), uri);
	}

	public String toString() {
      StringBuilder sb = new StringBuilder();
      StringBuilders.appendHeader(this, sb, "[");
      return StringBuilders.finish(sb, this.uri, "]");
   }
}
