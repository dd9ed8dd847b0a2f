/*
 * Animates ViewPager pages so the page leaving to the left stays unchanged. The next page is held
 * in place while it grows from 75% to full size and fades in.
 */
package com.qualezo.lib;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomFadePageTransformer implements ViewPager.PageTransformer
{
    @Override
    public void transformPage(View view, float pos)
    {
        final int width = view.getWidth();

        if (pos < -1)
        {
            //left full off
            view.setAlpha(0);
        }
        else if (pos <= 0)
        {
            //left going off
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        }
        else if (pos <= 1)
        {
            //right coming in
            view.setAlpha(1 - pos);
            // At pos 0.5, alpha is 0.5, scale is 0.875 and the page is shifted back by half its
            // width, cancelling the pager's slide.
            view.setTranslationX(width * -pos);
            float scale = 0.75f + (1 - Math.abs(pos)) * 0.25f;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        else
        {
            //right full off
            view.setAlpha(0);
        }
    }

    @Override
    public String toString()
    {
        return ToStringHelper.format(this);
    }
}
