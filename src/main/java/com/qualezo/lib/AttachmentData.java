/*
 * Holds one message attachment: its content type, size, name, data stream, text and timestamp. The
 * is* checks pass the content type to ContentType. convertToVCard reads text or vCard data into
 * text and relabels it as a vCard. getFileName picks a base name and passes it through
 * addTimestampToName and then sanitizeFileName. getAttachmentLabelRes maps type, position and
 * scheduling to a string resource.
 */
package com.qualezo.lib;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AttachmentData {

	/**
	 * Year, month, day, underscore, then 24-hour time, all without separators, so the timestamps
	 * sort by time as plain text.
	 */
	@SuppressLint("SimpleDateFormat")
	public final static SimpleDateFormat FILE_NAME_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");

	public long   attachId;
	public String contentType;
	public long   length = -1;

	public String       fileName;
	public StreamSource data;
	public String       text;
	public int          status = 0;
	/**
	 * Zero makes addTimestampToName use the current time instead.
	 */
	public long         timestamp;

	/**
	 * A null result from readBytes gives an empty string; otherwise the bytes are decoded with the
	 * platform default charset.
	 */
	public String getDataAsString() {
		byte[] data = StreamUtil.readBytes(this.data);
		if (data == null) return "";
		return new String(data);
	}

	public boolean isGif() {
		return ContentType.isAnimated(contentType);
	}

	public boolean isOther() {
		return ContentType.isOther(contentType);
	}

	public boolean isImage() {
		return ContentType.isImage(contentType);
	}

	public boolean isText() {
		return ContentType.isText(contentType);
	}

	public boolean isVCard() {
		return ContentType.isVCard(contentType);
	}

	public boolean isVideo() {
		return ContentType.isVideo(contentType);
	}

	/**
	 * Leaves the attachment unchanged unless it is text or vCard, has data, and that data reads to
	 * non-empty text; only then are contentType and text both replaced.
	 */
	public void convertToVCard() {
		if (!isText() && !isVCard()) {
			return;
		}

		if (data == null) {
			return;
		}

		String newText = StreamUtils.readAll(data);
		if (TextUtils.isEmpty(newText)) {
			return;
		}

		contentType = "text/x-vCard";
		text = newText;
	}

	/**
	 * Prefers the stored file name, then the text, then "Attach" plus attachId; attachId 7 with
	 * neither set becomes Attach7 before the timestamp is added and the result sanitized.
	 */
	public String getFileName() {
		String fileName;
		if (!TextUtils.isEmpty(this.fileName))
			fileName = this.fileName;
		else if (!TextUtils.isEmpty(text))
			fileName = text;
		else fileName = "Attach" + attachId;
		return FileUtils.sanitizeFileName(addTimestampToName(fileName));
	}

	@Override
	public String toString() {
		return ToStringHelper.build(this);
	}

	/**
	 * Position 0 selects the incoming string; any other position selects an outgoing one,
	 * scheduled or not. Types are tested as animated, image, audio, video, then vCard, so an
	 * animated type that also counts as an image gets the GIF string; anything unmatched gets the
	 * generic strings.
	 */
	public int getAttachmentLabelRes(int position, boolean isScheduledMessage) {
		if (ContentType.isAnimated(contentType)) {
			if (position == 0) return R.string.mms_n_gif_attachments_incoming_one;
			else {
				if (isScheduledMessage)
					return R.string.mms_n_gif_attachments_outgoing_scheduled_one;
				else return R.string.mms_n_gif_attachments_outgoing_one;
			}
		} else if (ContentType.isImage(contentType)) {
			if (position == 0) return R.string.mms_n_image_attachments_incoming_one;
			else {
				if (isScheduledMessage)
					return R.string.mms_n_image_attachments_outgoing_scheduled_one;
				else return R.string.mms_n_image_attachments_outgoing_one;
			}
		} else if (ContentType.isAudio(contentType)) {
			if (position == 0) return R.string.mms_n_audio_attachments_incoming_one;
			else {
				if (isScheduledMessage)
					return R.string.mms_n_audio_attachments_outgoing_scheduled_one;
				else return R.string.mms_n_audio_attachments_outgoing_one;
			}
		} else if (ContentType.isVideo(contentType)) {
			if (position == 0) return R.string.mms_n_video_attachments_incoming_one;
			else {
				if (isScheduledMessage)
					return R.string.mms_n_video_attachments_outgoing_scheduled_one;
				else return R.string.mms_n_video_attachments_outgoing_one;
			}
		} else if (ContentType.isVCard(contentType)) {
			if (position == 0) return R.string.mms_n_vcard_attachments_incoming_one;
			else {
				if (isScheduledMessage)
					return R.string.mms_n_vcard_attachments_outgoing_scheduled_one;
				else return R.string.mms_n_vcard_attachments_outgoing_one;
			}
		} else {
			if (position == 0) return R.string.mms_n_attachments_incoming_one;
			else {
				if (isScheduledMessage)
					return R.string.mms_n_attachments_outgoing_scheduled_one;
				else return R.string.mms_n_attachments_outgoing_one;
			}
		}
	}

	/**
	 * Inserts an underscore and the formatted time before the last dot, or appends them when there
	 * is no dot. photo.jpg becomes photo_<time>.jpg, and archive.tar.gz keeps only .gz after the
	 * timestamp.
	 */
	public final String addTimestampToName(String name) {
		long time = timestamp == 0 ? System.currentTimeMillis() : timestamp;
		String timestampString = FILE_NAME_FORMAT.format(new Date(time));
		// A leading dot at index 0 puts the timestamp before the whole name, so .nomedia becomes
		// _<time>.nomedia.
		int indexOfDot = name.lastIndexOf('.');
		if (indexOfDot >= 0) {
			return name.substring(0, indexOfDot) + "_" + timestampString
					+ name.substring(indexOfDot);
		} else return name + "_" + timestampString;
	}

}
