/*
 * Pairs a preview bitmap with attachment data, available once that part is sendable.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;

public class MediaPreview {
	public Bitmap bitmap;
	public AttachmentData attachData;

	public boolean isAvailable() {
	  return attachData != null && MmsTransactionManager.getInstance().isPartSendable(attachData);
	}
}
