/*
 * Checkbox for the SAVE_MMS_TO_GALLERY setting that asks for storage write permission before
 * turning it on. onResult checks whether every linked value is true; if any is false and the
 * permission is missing, it requests the permission with code 8267 and registers itself for the
 * result. Otherwise it shows a SettingDialog when the setting has a conflict, or else flips the
 * value. onPermissionResult repeats the same decision after a grant for code 8267, so the change
 * goes ahead without another tap; a denial or another code does nothing.
 */
package com.qualezo.lib;

import android.content.pm.PackageManager;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.util.Iterator;

public class SaveMmsToGalleryItem extends CheckboxPreference implements ThemedActivity.PermissionResultListener {

    public SaveMmsToGalleryItem(PreferenceScreen parent, RecordList records) {
        super(parent, records, SettingKeys.Setting.SAVE_MMS_TO_GALLERY, R.string.settings_save_MMS_to_gallery_title, R.string.settings_save_MMS_to_gallery_summary, R.string.settings_conflict);
    }

    @Override
    public void onResult(BasePreference iconPreference) {
        // An empty linked collection counts as all enabled, so no permission is requested; linked
        // values of true and false give false.
        Iterator iterator = ((BooleanSetting) setting).linked.iterator();
        boolean allEnabled = true;
        while (iterator.hasNext()) {
            if (!(Boolean) ((PersistentValue) iterator.next()).get()) {
                allEnabled = false;
                break;
            }
        }
        if ((!allEnabled) && !App.app.havePermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 8267);
            // Removing before adding keeps a repeated request from registering this item a second
            // time.
            activity.removePermissionListener(this);
            activity.addPermissionListener(this);
        } else {
            // The dialog is built in every case but shown only on a conflict.
            RecordingCallback onRecordingCallback = new SettingDialog(field, itemIndex);
            if (((BooleanSetting) setting).hasConflict()) {
                onRecordingCallback.show(activity);
            } else {
                BooleanSetting value = (BooleanSetting) setting;
                // Flips the stored boolean, so true becomes false and false becomes true.
                value.set(!(Boolean) value.get());
            }
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 8267) {
            // The results can be empty if the request was interrupted; only the first is checked
            // because one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Iterator iterator = ((BooleanSetting) setting).getLinked().iterator();
                boolean allEnabled = true;
                while (iterator.hasNext()) {
                    if (!(Boolean) ((PersistentValue) iterator.next()).get()) {
                        allEnabled = false;
                        break;
                    }
                }
                // After a grant the permission check normally passes, so the else branch usually
                // runs.
                if ((!allEnabled) && !App.app.havePermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PermissionCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 8267);
                    activity.removePermissionListener(this);
                    activity.addPermissionListener(this);
                } else {
                    RecordingCallback onRecordingCallback = new SettingDialog(field, itemIndex);
                    if (((BooleanSetting) setting).hasConflict()) {
                        onRecordingCallback.show(activity);
                    } else {
                        BooleanSetting value = (BooleanSetting) setting;
                        value.set(!(Boolean) value.get());
                    }
                }
            }

        }
    }
}
