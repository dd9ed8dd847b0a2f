/*
 * Lists the apps that can receive a share intent, one row per package the PackageFilter accepts.
 * The constructor resolves matching activities and gives each a copy of the intent pinned to its
 * package. It drops entries whose intents match an earlier one, then sorts the rest by label with
 * this app's own name first.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.share.ShareRow;
import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<ShareItem> items;

    public ShareAdapter(Context context, Intent shareIntent, PackageFilter packageFilter) {
        this.items = new ArrayList<>();

        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach.
        int filterFlags = PackageManager.MATCH_DEFAULT_ONLY;
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(shareIntent, filterFlags)) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageFilter.accepts(packageName)) {
                String label = resolveInfo.activityInfo.applicationInfo.loadLabel(pm).toString();
                Drawable icon = resolveInfo.loadIcon(pm);
                // Cloned so that setPackage pins only this copy and shareIntent stays unchanged
                // for the next match.
                Intent intent = (Intent) shareIntent.clone();
                intent.setPackage(packageName);

                ShareItem item = new ShareItem(label, icon, intent);
                boolean add = true;
                // filterEquals ignores extras but compares the package, so two share activities of
                // one app collapse into the first one resolved.
                for (ShareItem existingItem : items) {
                    if (existingItem.intent.filterEquals(item.intent)) {
                        add = false;
                        break;
                    }
                }
                if (add)
                    items.add(item);
            }
        }

        Collections.sort(items);
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ShareRow row;
        // Reuses the recycled row when the list supplies one.
        if (view == null) {
            row = (ShareRow) this.inflater.inflate(R.layout.sharedialog_row, viewGroup, false);
        } else {
            row = (ShareRow) view;
        }
        ShareItem item = this.items.get(i);
        row.setTitle(item.label);
        row.setAppIcon(item.icon);
        return row;
    }

    static class ShareItem implements Comparable {
        public String label;
        public Intent intent;
        public Drawable icon;

        private ShareItem(String str, Drawable drawable, Intent intent) {
            this.label = str;
            this.icon = drawable;
            this.intent = intent;
        }

        @Override
        public int compareTo(Object o) {
            // Orders by String.compareTo, which is case-sensitive. When the labels differ and one
            // equals App.app.getName(), that item sorts first: comparing Mail with an app named
            // Text yields 1 instead of -1. Equal labels return 0.
            ShareItem other = (ShareItem) o;
            int result = this.label.compareTo(other.label);
            if (result != 0) {
                CharSequence appName = App.app.getName();
                if (this.label.equals(appName)) {
                    result = -1;
                } else if (other.label.equals(appName)) {
                    result = 1;
                }
            }
            return result;
        }
    }
}
