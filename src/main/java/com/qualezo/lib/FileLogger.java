/*
 * Appends timestamped entries to msg.log in the app's files directory while a preference allows
 * it, and packs that log with device details and raw transaction files into a zip handed out
 * through FileProvider. init must run before getInstance, which performs setup once. log takes the
 * instance lock, opens the stream on demand, checks for rollover and writes one entry; a failed
 * write restarts the stream. Turning the preference off closes the stream and deletes the zip.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileLogger   extends ContextualBase
   implements SharedPreferences.OnSharedPreferenceChangeListener {
   public static final byte[] NEWLINE = "\r\n".getBytes();
   /**
    * Set only by init; getInstance dereferences it, so calling getInstance first throws
    * NullPointerException.
    */
   public static FileLogger instance;
   /**
    * Reused for each entry instead of allocated, which relies on entries being written under the
    * instance lock as log does.
    */
   public Date date;
   public SimpleDateFormat dateFormat;
   public volatile boolean enabled = true;
   public boolean initialized = false;
   public File logFile;
   public AppPreferences prefs;
   public long nextRolloverCheck = 0L;
   public OutputStream output;

   public FileLogger(Context context) {
      super(context);
   }

   public final void closeStream() {
      CommonUtils2.closeQuietly(this.output);
      this.output = null;
   }

   public static synchronized FileLogger getInstance() {
      instance.openLogFile();
      return instance;
   }

   public final File getArchiveFile() {
      return new File(FileUtils.getStorageDir(FileUtils.tmpDir), this.logFile.getName() + ".zip");
   }

   public static void init(Context context) {
      instance = new FileLogger(context);
   }

   public final void openLogFile() {
      if(!this.initialized) {
         this.initialized = true;

         try {
            this.logFile = new File(this.context.getFilesDir(), "msg.log");
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            this.date = new Date();
            this.prefs = AppPreferences.getInstance();
            this.setEnabled(this.prefs.enableMsglogPref.getValue());
            this.prefs.prefs.registerOnSharedPreferenceChangeListener(this);
         } catch (Exception ignored) {
            ;
         }

      }
   }

   public final void openStream() {
      try {
         this.output = new BufferedOutputStream(new FileOutputStream(this.logFile, true), 512);
      } catch (Exception e) {
         Logger3.error("Txtr:app", "%s: can\'t open log file %s%s", this, this.logFile, e);
         return;
      }

      try {
         // Each open writes an Opened entry with the version code; an IOException there is ignored
         // and the stream stays open.
         this.writeEntry("Txtr:app", "Opened(version=" + App.app.getVersionCode() + ")");
      } catch (IOException ignored) {
         ;
      }

   }

   public final void rollOverIfNeeded() throws IOException {
      long now = SystemClock.uptimeMillis();
      // Example: a check at uptime 10000 pushes the next one to 130000, so calls in between never
      // read the file's length.
      if(this.nextRolloverCheck < now) {
         // Past 1,500,000 bytes the file is closed and deleted and a new stream is started, which
         // writes Opened and then Rolled over first.
         if(this.logFile.length() > 1500000L) {
            this.closeStream();
            if(this.logFile.exists() && !this.logFile.delete()) {
               ;
            }

            this.openStream();
            this.writeEntry("Txtr:app", "Rolled over");
         }

         this.nextRolloverCheck = now + 120000L;
      }
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
      // Disabling closes only an open stream; enabling opens nothing, since log creates the stream
      // on demand.
      if(!enabled && this.output != null) {
         this.closeStream();
         File archive = this.getArchiveFile();
         if(archive.exists() && !archive.delete()) {
            ;
         }
      }

   }

   public final void writeEntry(String tag, String message) throws IOException {
      // Line layout: timestamp, thread name passed through padRight with width 19, tag, the
      // current Uri when UriHolder holds one, then the message, all separated by colon and space
      // and ended by CRLF.
      this.date.setTime(System.currentTimeMillis());
      this.output.write(this.dateFormat.format(this.date).getBytes());
      this.output.write(':');
      this.output.write(' ');
      this.output.write(StringUtils.padRight(Thread.currentThread().getName(), 19, ' ').getBytes());
      this.output.write(':');
      this.output.write(' ');
      this.output.write(tag.getBytes());
      this.output.write(':');
      this.output.write(' ');
      tag = UriHolder.currentUri.get();
      if(tag != null) {
         this.output.write(tag.getBytes());
         this.output.write(':');
         this.output.write(' ');
      }

      // Bare line feeds become CRLF to match NEWLINE, and the flush pushes each entry past the
      // 512-byte buffer at once.
      tag = message.replace("\n", "\r\n");
      this.output.write(tag.getBytes());
      this.output.write(NEWLINE);
      this.output.flush();
   }

   public Uri getLogArchiveUri() {
      Uri uri = null;
      BufferedInputStream logInput = null;
      ZipOutputStream zip = null;

      try {
         // The single msg.log entry starts with the phone specifics and the running state, each
         // followed by a blank line, then the whole log file.
         File archive = this.getArchiveFile();
         logInput = new BufferedInputStream(new FileInputStream(this.logFile));
         zip = new ZipOutputStream(new FileOutputStream(archive));
         zip.putNextEntry(new ZipEntry("msg.log"));
         byte[] bytes = App.app.getPhoneSpecificsForLogging().toString().replace("\n", "\r\n").getBytes();
         zip.write(bytes);
         zip.write(NEWLINE);
         zip.write(NEWLINE);
         bytes = App.app.getRunningStateForLogging().toString().replace("\n", "\r\n").getBytes();
         zip.write(bytes);
         zip.write(NEWLINE);
         zip.write(NEWLINE);
         StreamUtil.copyStream(logInput, zip, false, false);
         zip.closeEntry();

         // Each raw file listed by MmsTransactionManager becomes its own entry named after the
         // file; the inner finally closes the entry even when a copy fails.
         for(File rawFile : MmsTransactionManager.getInstance().listRawFiles()) {
            zip.putNextEntry(new ZipEntry(rawFile.getName()));
            BufferedInputStream rawInput = null;

            try {
               rawInput = new BufferedInputStream(new FileInputStream(rawFile));
               StreamUtil.copyStream(rawInput, zip, false, false);
            } finally {
               CommonUtils2.closeQuietly(rawInput);
               zip.closeEntry();
            }
         }

         uri = FileProvider.getUriForFile(App.app.appContext, this.getString(R.string.file_provider_authority), archive);
      } catch (Exception ignored) {
         // the archive could not be built; null is returned
      } finally {
         CommonUtils2.closeQuietly(logInput);
         CommonUtils2.closeQuietly(zip);
      }

      return uri;
   }

   public void log(String tag, String message) {
      if(this.enabled && message != null) {
         try {
            synchronized(this) {
               if(this.output == null) {
                  this.openStream();
               }

               this.rollOverIfNeeded();
               this.writeEntry(tag, message);
            }
         } catch (Exception e) {
            Logger3.error("Txtr:app", "%s: error writing to log file %s%s", this, this.logFile, e);
            synchronized(this) {
               this.closeStream();
               this.openStream();
            }
            return;
         }
      }

   }

   public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      try {
         // Other keys are ignored; the lock keeps setEnabled from closing the stream during a
         // write, and exceptions such as unset prefs are swallowed.
         if(TextUtils.equals(this.prefs.enableMsglogPref.key, key)) {
            synchronized(this) {
               this.setEnabled(this.prefs.enableMsglogPref.getValue());
            }
         }
      } catch (Exception ignored) {
         ;
      }

   }
}
