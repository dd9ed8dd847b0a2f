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

/**
 * Appends entries to msg.log in the app files directory while the enableMsglogPref preference is
 * on.
 */
public class FileLogger   extends ContextualBase
   implements SharedPreferences.OnSharedPreferenceChangeListener {
   /**
    * Every line ends in CRLF, and newlines inside messages are converted to match.
    */
   public static final byte[] NEWLINE = "\r\n".getBytes();
   public static FileLogger instance;
   public Date date;
   public SimpleDateFormat dateFormat;
   public volatile boolean enabled = true;
   public boolean initialized = false;
   public File logFile;
   public AppPreferences prefs;
   public long nextRolloverCheck = 0L;
   public OutputStream output;

   public FileLogger(Context var1) {
      super(var1);
   }

   public final void closeStream() {
      CommonUtils2.closeQuietly(this.output);
      this.output = null;
   }

   /**
    * init must have run first, otherwise instance is null. Setup in openLogFile happens once;
    * later calls return at once.
    */
   public static synchronized FileLogger getInstance() {
      instance.openLogFile();
      return instance;
   }

   public final File getArchiveFile() {
      return new File(FileUtils.getStorageDir(FileUtils.tmpDir), this.logFile.getName() + ".zip");
   }

   public static void init(Context var0) {
      instance = new FileLogger(var0);
   }

   /**
    * The flag is set before setup so a failing setup is not retried. Its exception is swallowed,
    * and fields may stay null.
    */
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
         } catch (Exception var2) {
            ;
         }

      }
   }

   public final void openStream() {
      try {
         this.output = new BufferedOutputStream(new FileOutputStream(this.logFile, true), 512);
      } catch (Exception var2) {
         Logger3.error("Txtr:app", "%s: can\'t open log file %s%s", this, this.logFile, var2);
         return;
      }

      try {
         this.writeEntry("Txtr:app", "Opened(version=" + App.app.getVersionCode() + ")");
      } catch (IOException var1) {
         ;
      }

   }

   /**
    * The size check runs at most once per 120000 ms of uptime. Past 1,500,000 bytes the file is
    * deleted and started fresh, not archived.
    */
   public final void rollOverIfNeeded() throws IOException {
      long var1 = SystemClock.uptimeMillis();
      if(this.nextRolloverCheck < var1) {
         if(this.logFile.length() > 1500000L) {
            this.closeStream();
            if(this.logFile.exists() && !this.logFile.delete()) {
               ;
            }

            this.openStream();
            this.writeEntry("Txtr:app", "Rolled over");
         }

         this.nextRolloverCheck = var1 + 120000L;
      }
   }

   /**
    * Disabling closes the stream and deletes any earlier archive. Enabling only sets the flag, and
    * the next log call reopens the stream.
    */
   public final void setEnabled(boolean var1) {
      this.enabled = var1;
      if(!var1 && this.output != null) {
         this.closeStream();
         File var2 = this.getArchiveFile();
         if(var2.exists() && !var2.delete()) {
            ;
         }
      }

   }

   /**
    * Writes "timestamp: thread padded to 19: tag: [current uri: ]message" and flushes every entry.
    * Callers hold the lock and have an open stream.
    */
   public final void writeEntry(String var1, String var2) throws IOException {
      this.date.setTime(System.currentTimeMillis());
      this.output.write(this.dateFormat.format(this.date).getBytes());
      this.output.write(':');
      this.output.write(' ');
      this.output.write(StringUtils.padRight(Thread.currentThread().getName(), 19, ' ').getBytes());
      this.output.write(':');
      this.output.write(' ');
      this.output.write(var1.getBytes());
      this.output.write(':');
      this.output.write(' ');
      var1 = UriHolder.currentUri.get();
      if(var1 != null) {
         this.output.write(var1.getBytes());
         this.output.write(':');
         this.output.write(' ');
      }

      var1 = var2.replace("\n", "\r\n");
      this.output.write(var1.getBytes());
      this.output.write(NEWLINE);
      this.output.flush();
   }

   /**
    * Builds a zip whose msg.log entry holds device details, running state, then the log, followed
    * by each raw MMS file as its own entry. It returns a FileProvider uri.
    */
   public Uri getLogArchiveUri() {
      Uri var1 = null;
      BufferedInputStream var4 = null;
      ZipOutputStream var7 = null;

      try {
         File var3 = this.getArchiveFile();
         var4 = new BufferedInputStream(new FileInputStream(this.logFile));
         var7 = new ZipOutputStream(new FileOutputStream(var3));
         var7.putNextEntry(new ZipEntry("msg.log"));
         byte[] var10 = App.app.getPhoneSpecificsForLogging().toString().replace("\n", "\r\n").getBytes();
         var7.write(var10);
         var7.write(NEWLINE);
         var7.write(NEWLINE);
         var10 = App.app.getRunningStateForLogging().toString().replace("\n", "\r\n").getBytes();
         var7.write(var10);
         var7.write(NEWLINE);
         var7.write(NEWLINE);
         StreamUtil.copyStream(var4, var7, false, false);
         var7.closeEntry();

         for(File var12 : MmsTransactionManager.getInstance().listRawFiles()) {
            var7.putNextEntry(new ZipEntry(var12.getName()));
            BufferedInputStream var16 = null;

            try {
               var16 = new BufferedInputStream(new FileInputStream(var12));
               StreamUtil.copyStream(var16, var7, false, false);
            } finally {
               CommonUtils2.closeQuietly(var16);
               var7.closeEntry();
            }
         }

         var1 = FileProvider.getUriForFile(App.app.appContext, this.getString(R.string.file_provider_authority), var3);
      } catch (Exception var19) {
         // the archive could not be built; null is returned
      } finally {
         CommonUtils2.closeQuietly(var4);
         CommonUtils2.closeQuietly(var7);
      }

      return var1;
   }

   /**
    * A disabled logger or null message writes nothing. On any failure the stream is closed and
    * reopened, and that entry is lost.
    */
   public void log(String var1, String var2) {
      if(this.enabled && var2 != null) {
         try {
            synchronized(this) {
               if(this.output == null) {
                  this.openStream();
               }

               this.rollOverIfNeeded();
               this.writeEntry(var1, var2);
            }
         } catch (Exception var8) {
            Logger3.error("Txtr:app", "%s: error writing to log file %s%s", this, this.logFile, var8);
            synchronized(this) {
               this.closeStream();
               this.openStream();
            }
            return;
         }
      }

   }

   /**
    * Reacts only to the enable key, and takes the same lock as log before changing state.
    */
   public void onSharedPreferenceChanged(SharedPreferences var1, String var2) {
      try {
         if(TextUtils.equals(this.prefs.enableMsglogPref.key, var2)) {
            synchronized(this) {
               this.setEnabled(this.prefs.enableMsglogPref.getValue());
            }
         }
      } catch (Exception var7) {
         ;
      }

   }
}
