package com.qualezo.lib.ui.convo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualezo.lib.AnimatedRecyclerView;
import com.qualezo.lib.LayoutTransitionProvider;
import com.qualezo.lib.MessageItemAnimator;
import com.qualezo.lib.util.ViewUtil;

public class MessageListView extends AnimatedRecyclerView {

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void l(View addedView) {
        ((LayoutTransitionProvider) addedView).getMyLayoutTransition().addTransitionListener(this);
        RecyclerView.ItemAnimator itemAnimator = this.getItemAnimator();
        if (itemAnimator != null) {
            MessageItemAnimator rviAnimator = (MessageItemAnimator) itemAnimator;
            RecyclerView.ViewHolder vh = i(addedView);
            // Makes the view fully opaque and visible so a holder left faded or hidden shows
            // again.
            if (vh.itemView.getAlpha() != 1f) {
                vh.itemView.setAlpha(1f);
            }
            if (vh.itemView.getVisibility() != View.VISIBLE) {
                vh.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The height spec is limited by the screen height before any measuring pass reads it.
        heightSpec = ViewUtil.clampMeasureSpec(heightSpec, ViewUtil.getScreenHeight((Context) null));
        if (w == null) {
            c(widthSpec, heightSpec);
        } else {
            boolean measureSpecModeIsExactly;
            if (w.v()) {
                measureSpecModeIsExactly = MeasureSpec.getMode(widthSpec) == 1073741824 && MeasureSpec.getMode(heightSpec) == 1073741824;
                w.a(l, pa, widthSpec, heightSpec);
                if (!measureSpecModeIsExactly && v != null) {
                    if (pa.e == 1) {
                        i();
                    }
                    w.b(widthSpec, heightSpec);
                    pa.j = true;
                    j();
                    w.d(widthSpec, heightSpec);
                    if (w.B()) {
                        // A second pass that uses the size from the first pass as its specs.
                        w.b(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), 1073741824));
                        pa.j = true;
                        j();
                        w.d(widthSpec, heightSpec);
                        return;
                    }
                    return;
                }
                return;
            } else if (B) {
                w.a(l, pa, widthSpec, heightSpec);
                return;
            } else {
                RecyclerView.State state;
                if (J) {
                    G();
                    x();
                    A();
                    y();
                    state = pa;
                    if (state.l) {
                        state.h = true;
                    } else {
                        n.b();
                        pa.h = false;
                    }
                    J = false;
                    c(false);
                } else if (pa.l) {
                    // Nothing is remeasured here, so the previous measured size is reported again.
                    setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
                    return;
                }
                RecyclerView.Adapter adapter = v;
                if (adapter != null) {
                    pa.f = adapter.getItemCount();
                } else {
                    pa.f = 0;
                }
                G();
                w.a(l, pa, widthSpec, heightSpec);
                c(false);
                state = pa;
                state.h = false;
            }
        }
    }
}
