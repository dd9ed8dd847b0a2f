/*
 * Produces a local file holding a conversation thread written out by AttachmentWriter, cached
 * under a key built from the thread's email-style URI so later calls find the existing file. The
 * file is written only when it doesn't exist yet: first the thread itself, then its messages read
 * through a database cursor. On any exception the warning is logged, the file is handed to
 * FileUtils.deleteFile, and the same File object is still returned to the caller.
 */
package com.qualezo.lib;

import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class AttachmentFileCache {
    public final ConversationThread attachment;

    public AttachmentFileCache(ConversationThread attachment) {
        this.attachment = attachment;
    }

    public File ensureLocalFile() {
        UriFileCache fileCache = MessageDatabase.getInstance().cache;
        Uri attachmentUri = getUri();
        // The key comes from the URI that getUri builds from the thread id, so the cached file's
        // location follows the thread.
        File file = fileCache.cache.getFile(fileCache.toCacheKey(attachmentUri));
        if (!file.exists()) {
            BufferedOutputStream os = null;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                os = new BufferedOutputStream(fos);
                MessageCursor messages = MessageDatabase.getInstance().queryConvoMessages(attachment.threadId);
                try {
                    AttachmentWriter writer = new AttachmentWriter();
                    writer.output = os;
                    writer.write(attachment);
                    writer.write(messages);
                } finally {
                    try {
                        messages.cursor.close();
                    } catch (Exception e) {
                        // a failed close is ignored
                    }
                }
            } catch (Exception e) {
                Logger3.warn("Txtr:app", "%s: ensureLocalAttachmentFile()%s", this, e);
                FileUtils.deleteFile(file);
            } finally {
                // The buffered stream is closed first so its remaining bytes are flushed into fos
                // before fos itself is closed.
                StreamUtils.closeQuietly(os);
                StreamUtils.closeQuietly(fos);
            }
        }
        return file;
    }

    public Uri getUri() {
        return MessageContentProvider.getConvoAsEmailUri(attachment.threadId);
    }
}
