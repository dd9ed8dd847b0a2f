package com.qualezo.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;

/**
 * The rows of the conversation list: one per conversation of the loaded cursor, plus the ad row
 * at {@link #adPosition} while there is an ad. Rows have stable ids (the conversation id; the ad
 * row a negative id that changes with each new ad), so selections survive reloads. The
 * conversation list fragment fills in the cursor, the ad and the row measures after each load.
 */
public class ConvoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ConvoRow.RowListener {
    public static final int TYPE_CONVO = 0;
    public static final int TYPE_AD = 1;

    public final Context context;
    public final CabController cabController;
    public final BaseRecyclerView recyclerView;
    /** Inflates the rows with the list's layout params. */
    public final ViewFactory inflater;
    /** Hands on row binds to {@link #listener}. */
    public final ConvoRow.RowListener rowListener = this;
    public ListController listener;
    public MessageCursor2 cursor;

    /** Height of one row; -1 until a row has been measured. */
    public int rowHeight = -1;
    public ConvoRow measureRow;
    /** Screen height below the status and action bars. */
    public int availableHeight;
    /** How many whole rows fit in {@link #availableHeight}. */
    public int visibleRows;
    /** Whether all conversations (and one row more) fit on the screen. */
    public boolean fitsOnScreen;

    public final AdSlot adSource = new AdSlot();
    public ConvoListAd ad;
    public AdRow adRow;
    public int adPosition;
    /** The id of the ad row; each new ad takes the next lower value, so it counts as a new row. */
    public int headerOffset = -1;

    public ConvoListAdapter(Context context, CabController cabController, BaseRecyclerView recyclerView) {
        this.context = context;
        this.cabController = cabController;
        this.recyclerView = recyclerView;
        this.inflater = recyclerView;
        cabController.anchor = recyclerView;
        cabController.adapter = this;
        setHasStableIds(true);
    }

    public int getConvoCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int getItemCount() {
        return getConvoCount() + (ad != null ? 1 : 0);
    }

    public boolean isAdRow(int position) {
        return ad != null && position == adPosition;
    }

    /** The cursor index of the conversation shown at a list position. */
    public final int toConvoIndex(int position) {
        return ad != null && position > adPosition ? position - 1 : position;
    }

    /** The cursor moved to the conversation at the position; null for the ad row or no cursor. */
    public MessageCursor2 getItem(int position) {
        if (cursor == null || isAdRow(position)) {
            return null;
        }
        cursor.moveToPosition(toConvoIndex(position));
        return cursor;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdRow(position) ? TYPE_AD : TYPE_CONVO;
    }

    @Override
    public long getItemId(int position) {
        if (isAdRow(position)) {
            return headerOffset;
        }
        MessageCursor2 convo = getItem(position);
        return convo == null ? RecyclerView.NO_ID : convo.getId();
    }

    /** Whether the list has loaded and holds no conversation. */
    public boolean isEmptyState() {
        return cursor != null && cursor.getCount() == 0;
    }

    /** Lets go of the cursor (closing it) and shows no rows. */
    public void clear() {
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View adView = adRow.rootView.getView();
            // The ad view is one view for the list; it leaves an earlier holder before joining a
            // new one.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            return new RecyclerView.ViewHolder(adView) {
            };
        }
        return new ComponentViewHolder<>(new ConvoRow(inflater.inflate(R.layout.convolist_row), rowListener));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ComponentViewHolder)) {
            return;
        }
        ConvoRow row = (ConvoRow) ((ComponentViewHolder<?>) holder).component;
        MessageCursor2 convo = getItem(position);
        if (convo != null) {
            row.bind(convo);
        }
        rowListener.onRowBound(row, position);
    }

    @Override
    public void onRowBound(ConvoRow row, int position) {
        if (listener != null) {
            listener.onRowBound(row, position);
        }
    }

    @Override
    public String toString() {
        return "ConvoListAdapter[convos=" + getConvoCount() + ", ad=" + (ad != null ? adPosition : "none") + "]";
    }

    /** The list's current ad; the ad loading puts it here and the list picks it up on its next load. */
    public static class AdSlot {
        public ConvoListAd ad;

        public ConvoListAd getAd() {
            return ad;
        }

        public void setAd(ConvoListAd ad) {
            this.ad = ad;
        }
    }
}
