/*
 * Serves message data through content URIs. Static builders create scratch, media-body,
 * conversation-as-text and MMS PDU URIs, and uriMatcher turns each one into an integer code.
 * openFile hands out PDU files from the MMS transaction manager, a temporary scratch file, a
 * message's first part, or a conversation as a local text file. query returns a one-row cursor of
 * id, data, name and size for media bodies and conversations. Both store the URI in CallingUri for
 * the length of the call.
 */
package com.qualezo.lib;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MessageContentProvider extends BaseContentProvider {
	/**
	 * Maps each path to the integer code that getType, openFile and query switch on; # matches a
	 * numeric id, which is read back with ContentUris.parseId.
	 */
	public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.textra", "scratch", 1);
		uriMatcher.addURI("com.textra", "media-body/#", 2);
		uriMatcher.addURI("com.textra", "convo-as-email/#", 7);
		
		uriMatcher.addURI("com.textra", "sendPdu/#", 3);
		uriMatcher.addURI("com.textra", "notifyRespPdu/#", 4);
		uriMatcher.addURI("com.textra", "acknowledgePdu/#", 5);
		uriMatcher.addURI("com.textra", "downloadMms/#", 6);
	}
	
	public static final String[] defaultProjection = new String[] {"_id", "_data", "_display_name", "_size"};
	
	public static Uri getScratchUri() {
		return Uri.parse("content://com.textra/scratch");
	}
	
	public static Uri getConvoAsEmailUri(long id) {
		return Uri.parse("content://com.textra/convo-as-email/" + id);
	}
	
	public static Uri getMediaBodyUri(long id) {
		return Uri.parse("content://com.textra/media-body/" + id);
	}
	
	/**
	 * Example: buildUri("sendPdu", 42) yields a URI ending in /sendPdu/42, which uriMatcher maps
	 * to code 3.
	 */
	public static Uri buildUri(String type, long id) {
		return Uri.parse("content://com.textra").buildUpon().appendPath(type).appendPath("" + id).build();
	}

	public static Uri getSendPduUri(long pendingMsgId) {
		return buildUri("sendPdu", pendingMsgId);
	}

	public static Uri getNotifyRespPduUri(long pendingMsgId) {
		return buildUri("notifyRespPdu", pendingMsgId);
	}
	
	public static Uri getAcknowledgePduUri(long pendingMsgId) {
		return buildUri("acknowledgePdu", pendingMsgId);
	}

	public static Uri getDownloadMmsUri(long pendingMsgId) {
		return buildUri("downloadMms", pendingMsgId);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * FileEntry data reports its own URI; any other data must be a ThumbnailRequest, or the cast
	 * throws ClassCastException.
	 */
	public final Uri resolveUri(AttachmentData part) {
		Uri uri;
		if (part.data instanceof FileEntry) {
			FileEntry cd = (FileEntry)part.data;
			ThumbnailRequest ts = cd;
			if (ts instanceof FileImageSource) {
				uri = ts.getUri();
			} else {
				uri = cd.getUri();
			}
		} else {
			uri = ((ThumbnailRequest) part.data).getUri();
		}
		return uri;
	}

	/**
	 * delete, update and insert change nothing: delete and update report zero rows, and insert
	 * returns null.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// A media body reports its first part's stored content type, or null when the message has
		// no part; code 6 and unmatched URIs fall to the default and have no type.
		switch (uriMatcher.match(uri)) {
			case 2: {
				AttachmentData part = MessageDatabase.getInstance().getFirstPart(ContentUris.parseId(uri));
				if (part == null) return null;
				return part.contentType;
			}
			
			case 3:
			case 4:
			case 5:
				return "application/smil";
				
			case 7:
				return "text/plain";
			
			default:
				return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	/**
	 * Returns null when the id in the URI names no conversation, and query and openFile pass that
	 * null on.
	 */
	public final AttachmentFileCache toCache(Uri uri) {
		ConversationThread convo = MessageDatabase.getInstance().getConvo(ContentUris.parseId(uri));
		if (convo == null) return null;
		return new AttachmentFileCache(convo);
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Records the URI for the current thread; the outer finally removes it on every exit,
		// including exceptions.
		CallingUri.set(uri);
		try {
			int match = uriMatcher.match(uri);
			MmsSender.MmsFileResult mmsResult = null;
			// MMS PDU files come from the transaction manager; their callback runs once we're done
			try {
				switch (match) {
					case 3:
					case 6:
						mmsResult = MmsTransactionManager.getInstance().retrieveTransactor.getFileOf(uri);
						break;
					case 4:
						mmsResult = MmsTransactionManager.getInstance().retrieveTransactor.getNotifyRespPduFile(uri);
						break;
					case 5:
						mmsResult = MmsTransactionManager.getInstance().retrieveTransactor.buildAcknowledgePduFile(uri);
						break;
				}
				if (mmsResult != null) {
					return openParcelFile(uri, mmsResult.file);
				}
			} catch (Exception ex) {
				Logger2.log("Txtr:mms", "%s: error on uri=%s%s", this, uri, ex);
				// Logged and rethrown; when a result was already obtained, for example if
				// openParcelFile failed, the finally below still runs its callback.
				throw ex;
			} finally {
				if (mmsResult != null) {
					if (mmsResult.callback != null) mmsResult.callback.run();
				}
			}

			// Codes 3 to 6 reach this switch only when the transaction manager returned no result,
			// and they land in the default and throw.
			switch (match) {
				case 1: {
					MessageDatabase store = MessageDatabase.getInstance();
					// Only a mode of exactly "w" passes true; "rw" or "r" passes false.
					return openParcelFile(uri, store.store.scratchFiles.newTempPartFile(mode.equals("w")));
				}

				case 2: {
					AttachmentData part = MessageDatabase.getInstance().getFirstPart(ContentUris.parseId(uri));
					if (part == null || part.data == null) return null;
					// If this has a real filename, we should just return that directly.
					Uri mediaUri = resolveUri(part);
					File file = FileUtils.uriToFile(mediaUri);
					if (file != null) {
						return openParcelFile(uri, file);
					}
					// When the media URI does not map to a file, it is read through the message
					// cache, and any failure becomes a FileNotFoundException to fit openFile's
					// declared exception.
					File cacheFile;
					try {
						cacheFile = MessageDatabase.getInstance().cache.getCachedFile(mediaUri);
					} catch (Exception ex) {
						throw new FileNotFoundException("Can't read " + mediaUri);
					}
					return openParcelFile(uri, cacheFile);
				}
				
				case 7: {
					AttachmentFileCache cache = toCache(uri);
					if (cache == null) return null;
					return openParcelFile(uri, cache.ensureLocalFile());
				}
				
				default:
					throw new IllegalArgumentException("Unknown URL " + uri);
			}
		} finally {
			CallingUri.threadLocal.remove();
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		CallingUri.set(uri);
		try {
			switch (uriMatcher.match(uri)) {
				case 2: {
					AttachmentData part = MessageDatabase.getInstance().getFirstPart(ContentUris.parseId(uri));
					if (part == null  || part.data == null) return null;
					// The size comes from the length reported by an input source over the resolved
					// media URI.
					return buildCursor(projection, ContentUris.parseId(uri), uri, part.getFileName(), new UriInputSource(ContextHolder.getContext(), resolveUri(part)).getLength());
				}
				
				case 7: {
					AttachmentFileCache cache = toCache(uri);
					if (cache == null) return null;
					// The participants' display names are cut by StringUtils.truncate with a limit
					// of 50, sanitized for use as a file name, and given a .txt suffix; the size
					// is that of the file ensureLocalFile returns.
					return buildCursor(projection, ContentUris.parseId(uri), uri
							, FileUtils.sanitizeFileName(StringUtils.truncate(cache.attachment.participants.getDisplayNames(), 50)) + ".txt"
							, cache.ensureLocalFile().length());
				}
				
				default: {
					return null;
				}
			}
		} finally {
			CallingUri.threadLocal.remove();
		}
	}
	
	/**
	 * Builds a one-row cursor in which _id, _data, _display_name and _size get the given values
	 * and any other requested column stays null. A null projection returns all four default
	 * columns; for example, projection {"_display_name", "x"} yields the row {fileName, null}.
	 */
	public final Cursor buildCursor(String[] projection, long id, Uri uri, String fileName, long length) {
		if (projection == null) projection = defaultProjection;
		
		Object[] row = new Object[projection.length];
		for (int i = 0, len = projection.length; i < len; i++) {
			String col = projection[i];
			if ("_id".equals(col)) {
				row[i] = id;
			} else if ("_data".equals(col)) {
				row[i] = uri;
			}
			if ("_display_name".equals(col)) {
				row[i] = fileName;
			} else if ("_size".equals(col)) {
				row[i] = length;
			}
		}

		MatrixCursor ret = new MatrixCursor(projection, 1);
		ret.addRow(row);
		return ret;
	}
	
	@Override
	public String toString() {
		return ToStringHelper.objectId(this);
	}
}
