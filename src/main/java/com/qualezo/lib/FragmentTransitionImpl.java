/*
 * Implements TransitionImpl with the framework android.transition classes, casting each Object
 * argument to Transition or TransitionSet. Target changes recurse through TransitionSets down to
 * leaf transitions. A leaf that already targets ids, names or types is never retargeted. The merge
 * methods wrap their non-null inputs in new TransitionSets. Epicenters are set through
 * RectEpicenterCallback, and deferred work goes to listeners that get this instance.
 */
package com.qualezo.lib;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransitionImpl extends TransitionImpl {
    @Override
    public boolean canHandleTransition(Object obj) {
        // The other methods cast their argument to Transition, so they only work on objects this
        // accepts.
        return obj instanceof Transition;
    }

    @Override
    public Object cloneTransition(Object obj) {
        // A null transition gives null instead of throwing.
        if (obj != null) {
            return ((Transition) obj).clone();
        }
        return null;
    }

    @Override
    public void replaceTargets(Object obj, ArrayList<View> arrayList) {
        Transition transition = (Transition) obj;
        // A null transition is ignored.
        if (transition == null) {
            return;
        }
        // A set gets no targets itself; each child is visited, however deeply nested.
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int transitionCount = transitionSet.getTransitionCount();
            for (int i = 0; i < transitionCount; i++) {
                replaceTargets(transitionSet.getTransitionAt(i), arrayList);
            }
        } else if (!hasTargetRestrictions(transition) && isListEmpty(transition.getTargets())) {
            // Only a leaf that has neither restrictions nor explicit targets gets the views, so
            // any targeting it already has stays as is.
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                transition.addTarget(arrayList.get(i));
            }
        }
    }

    // Targets the given views together with the children of any view groups among them, then the extra view.
    @Override
    public void setTargetsFromViewTree(Object obj, View view, ArrayList<View> arrayList) {
        // obj must be a TransitionSet, or the cast throws.
        TransitionSet transitionSet = (TransitionSet) obj;
        List<View> targets = transitionSet.getTargets();
        // The list that getTargets returns is cleared and refilled in place.
        targets.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            View root = arrayList.get(i);
            // startIndex marks where this root's entries begin. The inner loop runs from there
            // while the list grows, so groups added here are expanded in turn. Example: root A
            // with children B and C, where C holds D, gives A, B, C, D.
            int startIndex = targets.size();
            if (!containsViewBefore(targets, root, startIndex)) {
                targets.add(root);
                for (int j = startIndex; j < targets.size(); j++) {
                    View target = targets.get(j);
                    if (target instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) target;
                        int childCount = viewGroup.getChildCount();
                        for (int k = 0; k < childCount; k++) {
                            View child = viewGroup.getChildAt(k);
                            // Only direct children are added here; deeper descendants are added
                            // when j reaches their parent.
                            if (!containsViewBefore(targets, child, startIndex)) {
                                targets.add(child);
                            }
                        }
                    }
                }
            }
        }
        // The extra view is added to the set and also to the caller's list, which replaceTargets
        // then passes to each unrestricted leaf with no targets.
        targets.add(view);
        arrayList.add(view);
        replaceTargets(transitionSet, arrayList);
    }

    /**
     * True when any of the target id, name or type lists is non-empty.
     */
    public static boolean hasTargetRestrictions(Transition transition) {
        return (isListEmpty(transition.getTargetIds()) && isListEmpty(transition.getTargetNames()) && isListEmpty(transition.getTargetTypes())) ? false : true;
    }

    /**
     * Changes no targets now; the registered TargetViewsTransitionListener gets this instance,
     * view and list for later.
     */
    @Override
    public void setTargetsFromViews(Object obj, final View view, final ArrayList<View> arrayList) {
        ((Transition) obj).addListener(new TargetViewsTransitionListener(this, view, arrayList));
    }

    @Override
    public Object mergeTransitionsTogether(Object first, Object second, Object third) {
        Transition transition = (Transition) first;
        Transition secondTransition = (Transition) second;
        Transition thirdTransition = (Transition) third;
        if (transition != null && secondTransition != null) {
            transition = new TransitionSet().addTransition(transition).addTransition(secondTransition).setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        } else if (transition == null) {
            // With first null, the result is second, which may also be null.
            transition = secondTransition != null ? secondTransition : null;
        }
        if (thirdTransition != null) {
            TransitionSet transitionSet = new TransitionSet();
            if (transition != null) {
                transitionSet.addTransition(transition);
            }
            transitionSet.addTransition(thirdTransition);
            return transitionSet;
        }
        return transition;
    }

    @Override
    public void removeTargetView(Object obj, View view) {
        if (view != null) {
            Transition transition = (Transition) obj;
            Rect rect = new Rect();
            getBoundsOnScreen(view, rect);
            transition.setEpicenterCallback(new RectEpicenterCallback(this, rect));
        }
    }

    @Override
    public Object mergeTransitionsOrdered(Object before, Object exitTransition, Object sharedElementTransition) {
        TransitionSet transitionSet = new TransitionSet();
        if (before != null) {
            transitionSet.addTransition((Transition) before);
        }
        if (exitTransition != null) {
            transitionSet.addTransition((Transition) exitTransition);
        }
        if (sharedElementTransition != null) {
            transitionSet.addTransition((Transition) sharedElementTransition);
        }
        return transitionSet;
    }

    @Override
    public void addTargetView(Object obj, View newTargetView) {
        // A null transition is ignored.
        if (obj != null) {
            ((Transition) obj).addTarget(newTargetView);
        }
    }

    @Override
    public void beginDelayedTransition(ViewGroup viewGroup, Object obj) {
        // A null transition makes TransitionManager use its default transition.
        TransitionManager.beginDelayedTransition(viewGroup, (Transition) obj);
    }

    @Override
    public void configureSharedTransition(Object sharedTranistion, Object entranceTransition, final ArrayList<View> entranceViews, Object exitTransition, final ArrayList<View> exitViews, Object overallTransition, final ArrayList<View> viewsToHideDuringTransition) {
            ((Transition) sharedTranistion).addListener(new SharedTransitionListener(this, entranceTransition, entranceViews,
                    exitTransition, exitViews, overallTransition, viewsToHideDuringTransition));
    }

    @Override
    public void swapSharedElementTargets(Object obj, ArrayList<View> oldTargets, ArrayList<View> newTargets) {
        TransitionSet transitionSet = (TransitionSet) obj;
        // The set's own target list becomes exactly newTargets before its children are swapped.
        if (transitionSet != null) {
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(newTargets);
            swapTargets(transitionSet, oldTargets, newTargets);
        }
    }

    @Override
    public void swapTargets(Object obj, ArrayList<View> oldTargets, ArrayList<View> newTargets) {
        Transition transition = (Transition) obj;
        // Sets are walked recursively, as in replaceTargets.
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int transitionCount = transitionSet.getTransitionCount();
            for (int i = 0; i < transitionCount; i++) {
                swapTargets(transitionSet.getTransitionAt(i), oldTargets, newTargets);
            }
        } else if (!hasTargetRestrictions(transition)) {
            List<View> targets = transition.getTargets();
            // Swaps only when the leaf's targets are exactly the old views in any order. Example:
            // targets [A, B] with old [B, A] and new [C] end as [C].
            if (targets != null && targets.size() == oldTargets.size() && targets.containsAll(oldTargets)) {
                // A null newTargets is treated as empty, so the old targets are only removed.
                int size = newTargets == null ? 0 : newTargets.size();
                for (int i = 0; i < size; i++) {
                    transition.addTarget(newTargets.get(i));
                }
                for (int i = oldTargets.size() - 1; i >= 0; i--) {
                    transition.removeTarget(oldTargets.get(i));
                }
            }
        }
    }

    @Override
    public void setEpicenterRect(Object obj, final Rect epicenter) {
        // A null transition is ignored.
        if (obj != null) {
            ((Transition) obj).setEpicenterCallback(new RectEpicenterCallback(this, epicenter));
        }
    }

}
