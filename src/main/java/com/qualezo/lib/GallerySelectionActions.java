/*
 * Shows a contextual action mode titled with the selection count while any media is selected, and
 * offers one share item. onSelectionChanged starts the mode on the first pick and finishes it when
 * the count drops to zero. However the mode ends, onDestroyActionMode forgets it and clears the
 * selection. Sharing collects the URIs of each selected message's first part and offers them
 * through a chooser.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.cung.gintext.hollow.R;

import java.util.ArrayList;

/**
 * The action bar of a photo selection in the conversation's media grid: it shows how many photos
 * are picked and shares them; it closes when the selection empties, and closing it clears the
 * selection.
 */
public class GallerySelectionActions implements AdapterCallback.Listener, ActionMode.Callback {
    public static final int MENU_SHARE = 1;

    public final Activity activity;
    public final ConversationProvider conversation;
    public final AdapterCallback selection;
    public ActionMode actionMode;

    public GallerySelectionActions(Activity activity, ConversationProvider conversation, AdapterCallback selection) {
        this.activity = activity;
        this.conversation = conversation;
        this.selection = selection;
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        if (selectedCount == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        }
        if (actionMode == null) {
            // startActionMode can return null when no mode is started, so the title is set only
            // under the check below.
            actionMode = activity.startActionMode(this);
        }
        if (actionMode != null) {
            actionMode.setTitle(activity.getResources().getQuantityString(R.plurals.gallery_selected_count, selectedCount, selectedCount));
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.gallery_share);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu built in onCreateActionMode needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != MENU_SHARE) {
            return false;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (long messageId : selection.getSelectedIds()) {
            AttachmentData part = MessageDatabase.getInstance().getFirstPart(messageId);
            // Messages with no first part, or whose data exposes no URI, are skipped; with none
            // left no chooser opens, yet the mode still finishes.
            if (part != null && part.data instanceof UriProvider) {
                uris.add(((UriProvider) part.data).getUri());
            }
        }
        if (!uris.isEmpty()) {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("image/*");
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // Lets the receiving app read content URIs it could not open on its own.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ActivityStarters.instance.forActivity(activity).startActivity(Intent.createChooser(share, null));
        }
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Nulled before clearing, so if clearSelection reports a count of 0, onSelectionChanged
        // finds no mode to finish again.
        actionMode = null;
        selection.clearSelection();
    }
}
