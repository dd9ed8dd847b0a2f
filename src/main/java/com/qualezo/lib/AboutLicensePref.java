/*
 * Provides a settings row that restarts the app into a full database resync when tapped, unless a
 * sync is already running. The busy test asks SyncManager whether sync is done. The same test
 * drives the summary text and a spinner widget in update() and in onEvent(). The spinner is
 * created on the first bindView() call.
 */
package com.qualezo.lib;

import android.content.Intent;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.main.MainActivity;

public class AboutLicensePref extends BasePreference<FontSizeValue> implements ResultListener2, EventRow {

   /**
    * Set on the first bind, so the widget and spinner are added once; later binds keep the
    * existing spinner.
    */
   public boolean viewAdded = false;
   public LoadingImageSpinner loadingSpinner;

   public AboutLicensePref(PreferenceScreen ps) {
      super(ps, null);
      setTitle(R.string.settings_resync_database_title);
      setResultListener((ResultListener2) this);
   }

   @Override
   public void onResult(BasePreference pref) {
      // A tap while sync is still running does nothing: it neither resets the flags nor restarts
      // the activity.
      if (this.isBusy()) {
         return;
      }

      // Both flags are written before the activity starts, so they already hold their new values
      // when it opens.
      AppPreferences.getInstance().wantResyncPref.set(true);
      AppPreferences.getInstance().seenInitialSyncPref.set(false);

      // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the task.
      context.startActivity(MainActivity.createIntent(context, null).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
   }

   @Override
   public void bindView(View view) {
      if (!this.viewAdded) {
         this.viewAdded = true;
         ViewWrapper wrapper = new BaseImageView(context, null);
         this.setWidget(view, wrapper.getView());
         this.loadingSpinner = new LoadingImageSpinner(context);
         this.loadingSpinner.attach((BaseImageView) wrapper.getView(), ThemeManager.getInstance().getTextDarkGray());
      }
   }

   @Override
   public void update() {
      setSummary(this.isBusy() ? R.string.settings_resync_database_summary_busy : R.string.settings_resync_database_summary);

      // loadingSpinner stays null until the first bindView(), so an earlier update() changes only
      // the summary.
      if (this.loadingSpinner != null) {
         boolean busy = this.isBusy();
         if (busy) {
            loadingSpinner.spinner.start();
         } else {
            loadingSpinner.spinner.stop();
         }
         loadingSpinner.imageView.setViewVisibleAnimated(busy);
      }
   }

   public final boolean isBusy() {
      return !SyncManager.getInstance().isSyncDone();
   }

   @Override
   public void onEvent(Object event) {
      // Only sync events refresh the row; every other event type is ignored.
      if (event instanceof SyncManager.SyncEvent) {
         setSummary(this.isBusy() ? R.string.settings_resync_database_summary_busy : R.string.settings_resync_database_summary);

         if (this.loadingSpinner != null) {
            loadingSpinner.setSpinning(this.isBusy());
         }
      }
   }
}
