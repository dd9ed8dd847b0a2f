/*
 * Abstract base that passes transitions around as Object, so each subclass decides which
 * transition class it accepts through canHandleTransition. Subclasses also implement cloning,
 * merging, targeting and starting. The concrete helpers walk view trees. addViewsToTargets
 * collects visible leaf views or transition groups as targets, addNamedViews maps visible views by
 * transition name, and getBoundsOnScreen builds an epicenter rectangle.
 */
package com.qualezo.lib;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("UnknownNullness")
public abstract class TransitionImpl {

    public abstract Object cloneTransition(Object transition);

    public abstract Object mergeTransitionsTogether(Object transition1,
            Object transition2,
            Object transition3);

    public abstract Object mergeTransitionsOrdered(Object before,
            Object exitTransition,
            Object sharedElementTransition);

    public abstract void setEpicenterRect(Object transition, Rect epicenter);

    /**
     * Overwrites epicenter with the view's screen rectangle; a view at screen (10, 20) sized
     * 100×50 gives (10, 20, 110, 70).
     */
    public void getBoundsOnScreen(View view, Rect epicenter) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        epicenter.set(location[0], location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    public abstract void addTargetView(Object transition, View view);

    public abstract boolean canHandleTransition(Object transition);

    public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object transition);

    public abstract void setTargetsFromViews(Object transition,
            View parentView,
            ArrayList<View> views);

    /**
     * Skips any view that is not VISIBLE, together with its whole subtree. A ViewGroup counts as
     * one target when it is a transition group; otherwise its children are visited in order.
     * Nothing checks for duplicates, so a view already in the list can be added again.
     */
    public void addViewsToTargets(ArrayList<View> views, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                boolean transitionGroup;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    transitionGroup = viewGroup.isTransitionGroup();
                } else {
                    // Before Lollipop, a group counts as a transition group if its tag is true, it
                    // has a background, or it has a non-null transition name; a missing tag counts
                    // as false.
                    Boolean value = (Boolean) viewGroup.getTag(ViewTagIds.tag_transition_group);
                    transitionGroup = (value != null && value) || viewGroup.getBackground() != null
                            || ViewCompat.getTransitionName(viewGroup) != null;
                }
                if (transitionGroup) {
                    views.add(viewGroup);
                } else {
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        addViewsToTargets(views, viewGroup.getChildAt(i));
                    }
                }
            } else {
                views.add(view);
            }
        }
    }

    public abstract void configureSharedTransition(Object sharedTransition,
            Object entering,
            ArrayList<View> enteringViews,
            Object exiting,
            ArrayList<View> exitingViews,
            Object epicenterView,
            ArrayList<View> sharedViews);

    /**
     * Depth-first, parent before children: a named group is stored and its children are still
     * visited. When two visible views share a name, the one visited later replaces the earlier one
     * in the map.
     */
    public void addNamedViews(Map<String, View> namedViews, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            String transitionName = ViewCompat.getTransitionName(view);
            if (transitionName != null) {
                namedViews.put(transitionName, view);
            }

            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    addNamedViews(namedViews, viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * Compares by identity over the first index entries only. An index of 0 returns false, and an
     * index past the list size throws from list.get.
     */
    public static boolean containsViewBefore(List<View> list, View view, int index) {
        for (int i = 0; i < index; i++) {
            if (list.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    public abstract void setTargetsFromViewTree(Object transition, View nonExistentView, ArrayList<View> views);

    public abstract void removeTargetView(Object transition, View view);

    public abstract void replaceTargets(Object transition, ArrayList<View> views);

    public abstract void swapTargets(Object transition, ArrayList<View> oldTargets, ArrayList<View> newTargets);

    public abstract void swapSharedElementTargets(Object transition, ArrayList<View> oldTargets, ArrayList<View> newTargets);

    /**
     * Treats null the same as an empty list.
     */
    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
