/*
 * Grid layout for a single message row. It holds the row's RowHolder and owns an AppContextHolder,
 * which it installs as the layout transition of its inner R.id.row group. MessageListView listens
 * to that transition through getMyLayoutTransition.
 */
package com.qualezo.lib.ui.convo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppContextHolder;
import com.qualezo.lib.LayoutTransitionProvider;
import com.qualezo.lib.RowHolder;
import com.qualezo.lib.ui.common.base.BaseGridLayout;

public class RowLayout extends BaseGridLayout implements LayoutTransitionProvider {
    public RowHolder holder;
    public AppContextHolder myLayoutTransition;

    public RowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public RowHolder getHolder() {
        return holder;
    }

    @Override
    public AppContextHolder getMyLayoutTransition() {
        return myLayoutTransition;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Created only after inflation, because the inner row group exists only then; until this
        // runs, getMyLayoutTransition returns null.
        myLayoutTransition = new AppContextHolder(false);
        ((ViewGroup) findViewById(R.id.row)).setLayoutTransition(myLayoutTransition);
    }

    public void setHolder(RowHolder holder) {
        this.holder = holder;
    }
}
