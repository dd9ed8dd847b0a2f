/*
 * Shows a conversation's photos as a grid. setupGrid, reached through attachTo, creates the
 * adapter, grid layout, selection callback and gesture handler. It must run before the loader
 * delivers, because onLoadFinished and onLoaderReset use the adapter it creates. Taps open the
 * gallery at the tapped photo, or toggle selection while anything is selected; long presses always
 * toggle selection. firstLoad is kept in the activity's bundle states and limits the scroll to the
 * end to the first delivered cursor.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.convo.gallery.GalleryActivity;
import com.qualezo.lib.util.ViewUtil;

public class PhotoGridFragment extends PanelPresenter implements LoaderManager.LoaderCallbacks<CursorRow>, ItemGestureListener.Callback, ConversationProvider {
    public RecipientList conversation;
    public GalleryPhotoAdapter adapter;
    public BooleanBundleState firstLoad;
    public GridLayoutManager layoutManager;
    public long threadId;
    public BaseRecyclerView recyclerView;
    public GallerySelectionActions actionHelper;
    public AdapterCallback selectionManager;

    public PhotoGridFragment(ThemedActivity themedActivity) {
        super(themedActivity);
        // Starts false and becomes true after the first cursor is shown.
        this.firstLoad = new BooleanBundleState("daste", false);
        ((BaseActivity) getActivity()).getBundleStates().states.add(this.firstLoad);
    }

    @Override
    public void onLoadFinished(Loader<CursorRow> loader, CursorRow cursorRow) {
        // A cursor that arrives while the activity is going away is ignored, and the adapter is
        // not touched.
        if (((ThemedActivity) getActivity()).isDestroyedOrFinishing()) {
            return;
        }
        this.adapter.changeCursor(cursorRow);
        if (this.firstLoad.value) {
            return;
        }
        // On the first load, jump to the newest photo at the end
        this.firstLoad.value = true;
        // For example, a cursor with 40 rows scrolls to position 39.
        this.layoutManager.scrollToPosition(cursorRow.getCount() - 1);
    }

    @Override
    public RecipientList getConversation() {
        return this.conversation;
    }

    @Override
    public Loader<CursorRow> onCreateLoader(int i, Bundle bundle) {
        // conversation must be set before the loader is created.
        ConversationThread convoFromRecipients = MessageDatabase.getInstance().getConvoFromRecipients(this.conversation);
        // -1 marks a conversation with no stored thread. Both the loader and the gallery intent
        // receive this id.
        this.threadId = convoFromRecipients == null ? -1L : convoFromRecipients.threadId;
        return new ConversationCursorLoader2(this.context, this.threadId);
    }

    /** Builds the grid in the screen's layout. */
    public void attachTo(ViewFactory root) {
        setupGrid(root);
    }

    public void setupGrid(ViewFactory viewFactory) {
        int screenWidth = ViewUtil.getScreenWidth((Context) null);
        // The grid has at least three columns, and more when the screen fits more 130 dp cells.
        // For example, a 1080 px width with 130 dp equal to 390 px gives 1080 / 390 = 2, so the
        // grid uses 3 columns of 360 px.
        int max = Math.max(3, screenWidth / DensityUtil.dpToPx(130));
        int cellSize = screenWidth / max;
        Size size = new Size(cellSize, cellSize);
        Size screenSize = ViewUtil.getScreenSize(this.context);
        float screenWidthF = screenSize.width;
        float cellSizeF = cellSize;
        // Twice the number of cells that fit on one screen
        int cacheSize = Math.round(screenSize.height / cellSizeF * (screenWidthF / cellSizeF)) * 2;
        this.recyclerView = (BaseRecyclerView) viewFactory.findViewById(R.id.photosGrid);
        this.adapter = new GalleryPhotoAdapter(this.context, size, cacheSize);
        this.recyclerView.setAdapter(this.adapter);
        this.layoutManager = new GridLayoutManager(this.context, max);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(max, GridSpacingItemDecoration.DEFAULT_SPACING));
        AdapterCallback adapterCallback = new AdapterCallback(this.recyclerView, this.adapter);
        adapterCallback.attach();
        this.selectionManager = adapterCallback;
        AdapterCallback selection = this.selectionManager;
        selection.listener = this.actionHelper = new GallerySelectionActions(getActivity(), this, selection);
        BaseRecyclerView baseRecyclerView = this.recyclerView;
        // The gesture listener reports back to this object's onItemTapped and onItemLongPressed.
        baseRecyclerView.addOnItemTouchListener(new ItemGestureListener(this.context, this, baseRecyclerView, true));
    }

    @Override
    public void onLoaderReset(Loader<CursorRow> loader) {
        // Drops the adapter's cursor when the loader resets.
        this.adapter.changeCursor(null);
    }

    @Override
    public void onItemLongPressed(View view, int position, float x, float y) {
        this.selectionManager.setSelected(position, !this.selectionManager.isSelected(position));
    }

    @Override
    public boolean onItemTapped(View view, float x, float y, float localX, float localY, int position) {
        // -1 means the tap hit no item; the tap is consumed with no action.
        if (position == -1) {
            return true;
        }
        PhotoCell photoCell = (PhotoCell) ((ComponentViewHolder) this.recyclerView.getChildViewHolder(view)).component;
        // While any photo is selected, taps toggle selection instead of opening the gallery.
        if (this.selectionManager.hasSelection()) {
            this.selectionManager.setSelected(position, !this.selectionManager.isSelected(position));
            return true;
        }
        photoCell.view.setPressed(true);
        ActivityStarter starter = ActivityStarters.instance.forActivity(getActivity());
        // The gallery opens on this conversation's thread, starting from the adapter's key for the
        // tapped cell.
        Intent intent = GalleryActivity.newIntent(this.context, this.threadId, this.adapter.keyFor(photoCell));
        ((DefaultActivityStarter) starter).startActivity(intent);
        // Returns false after starting the gallery, whereas the two earlier returns report true.
        return false;
    }
}
