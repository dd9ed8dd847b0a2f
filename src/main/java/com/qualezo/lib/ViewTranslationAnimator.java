/*
 * Makes a set of items slide rather than jump when a view's visibility changes their layout. show
 * records item 0's x, turns the view visible and waits for the next global layout. onGlobalLayout
 * then measures how far item 0 moved and springs every item's translationX from minus that offset
 * back to zero. hide runs the spring back toward minus the offset.
 */
package com.qualezo.lib;

import android.view.View;
import android.view.ViewTreeObserver;

import com.qualezo.lib.ui.main.App;

import java.util.List;

public class ViewTranslationAnimator implements SpringToggle, ViewTreeObserver.OnGlobalLayoutListener, SpringListener
{
    public List<? extends AnimationDelegateOwner> items;

    public VisibilityAnimatable visibility;
    public View view;
    public Spring spring;
    public float startX;
    public float offsetX;

    public ViewTranslationAnimator(View view, VisibilityAnimatable visibility, List<? extends AnimationDelegateOwner> items)
    {
        this.view = view;
        this.visibility = visibility;
        this.items = items;
    }

    @Override
    public boolean isShowing()
    {
        return this.visibility.isViewVisible();
    }

    @Override
    public void hide()
    {
        this.visibility.setViewVisibleAnimated(false);

        if (this.spring != null)
        {
            // The spring is null until a show has produced a nonzero offset.
            this.spring.setEndValue(-this.offsetX);
        }
    }

    @Override
    public void show()
    {
        // Read before the visibility change so that it holds the position from before the layout
        // moves; items must not be empty.
        this.startX = this.items.get(0).getAbsoluteX();

        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);

        this.visibility.setViewVisibleAnimated(true);
    }

    @Override
    public void onGlobalLayout()
    {
        // Layout passes that come before the view is visible are ignored, and the listener stays
        // registered for the next one.
        if (!this.visibility.isViewVisible())
        {
            return;
        }

        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        float endX = this.items.get(0).getAbsoluteX();
        // For example, item 0 at 100 before and 160 after gives an offset of 60. The items start
        // drawn 60 back at their old place and spring to 0.
        this.offsetX = endX - this.startX;
        if (this.offsetX != 0)
        {
            // The spring is created once and reused by later shows and hides.
            if (spring == null)
            {
                this.spring = App.app.createSpring();
                this.spring.addListener(this);
                this.spring.overshootClampingEnabled =true;
            }

            this.spring.setCurrentValue(-this.offsetX, true);
            this.spring.setEndValue(0);
        }
    }

    @Override
    public void onSpringAtRest(Spring spring)
    {

    }

    @Override
    public void onSpringActivate(Spring spring)
    {

    }

    @Override
    public void onSpringEndStateChange(Spring spring)
    {

    }

    @Override
    public void onSpringUpdate(Spring spring)
    {
        float value = (float) spring.currentState.position;
        for (AnimationDelegateOwner item : this.items)
        {
            // While the view is not visible, every item's translation is held at 0 whatever the
            // spring value.
            item.setTranslationX(this.visibility.isViewVisible() ? value : 0f);
        }
    }

    @Override
    public String toString()
    {
        return ToStringHelper.describeShort(this);
    }
}
