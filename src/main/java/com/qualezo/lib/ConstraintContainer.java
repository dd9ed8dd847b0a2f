/*
 * Lays out a tree of constraint widgets by building and solving a linear system, pass after pass,
 * until its own size settles. layoutChildren drives the work: a nested container first snapshots
 * its bounds, and optimizationFlags decide which solver resets run. Then, for each widget group,
 * it lays out child containers, builds rows through buildSolver and measureChildren, solves, and
 * reads the results back. Extra passes run while a wrap-content axis must grow to fit its
 * children, rise to minWidth or minHeight, or be clamped to the size it had on entry. Chain
 * anchors gathered through addAnchor are counted afresh on every pass.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConstraintContainer extends WidgetContainer {
   /**
    * Handed to every WidgetRun that addAnchor creates.
    */
   public boolean wrapFlag = false;
   /**
    * One system reused across layouts; it is reset before each pass rebuilds it.
    */
   public LinearSolver solverSystem = new LinearSolver();
   /**
    * Number of live entries in horizontalAnchors; resetCounts zeroes only this count, so slots
    * past it may still hold runs from earlier passes.
    */
   public int horizontalAnchorCount = 0;
   public int verticalAnchorCount = 0;
   /**
    * Starts with 4 slots and doubles in addAnchor as needed.
    */
   public WidgetRun[] verticalAnchors = new WidgetRun[4];
   public WidgetRun[] horizontalAnchors = new WidgetRun[4];
   /**
    * Solved one after another by layoutChildren; when empty, it is seeded with one group holding
    * all children, and only reset clears it again.
    */
   public List<ConstraintSolver> widgetGroups = new ArrayList<>();
   public boolean needsBoundsFix = false;
   public boolean needsSolving = false;
   public boolean isVirtualLayout = false;
   public int startPadding = 0;
   public int endPadding = 0;
   public int paddingTop;
   public int paddingRight;
   public int paddingLeft;
   public int paddingBottom;
   /**
    * Bit set tested by hasOptimization; a value of 0 skips every reset step and leaves
    * graphOptimized false.
    */
   public int optimizationFlags = 7;
   /**
    * Checked only between widget groups, so a group already started runs to completion; reset
    * clears it.
    */
   public boolean stopLayout = false;
   /**
    * Set when a still wrap-content width grew past the positive width held on entry and was
    * clamped back to it.
    */
   public boolean widthOverflow = false;
   public boolean heightOverflow = false;
   /**
    * Created on the first layout of a nested container; after solving, its fields are written back
    * into position, size and anchor connections.
    */
   public SnapshotState layout;

   /**
    * Resets this container first, then each direct child.
    */
   public void resetAll() {
      int size = this.children.size();
      this.resetSolver();

      for (int i = 0; i < size; ++i) {
         (this.children.get(i)).resetSolver();
      }
   }

   public final void resetCounts() {
      this.horizontalAnchorCount = 0;
      this.verticalAnchorCount = 0;
   }

   /**
    * Runs from layoutChildren when flag bit 32 is clear, after the optional resetAll and
    * propagateFlags steps.
    */
   public void resetAnchors() {
      ConstraintAnchor leftAnchor = this.getAnchor(ConstraintAnchor.AnchorType.LEFT);
      ConstraintAnchor topAnchor = this.getAnchor(ConstraintAnchor.AnchorType.TOP);
      SolverVar leftResolution = leftAnchor.solver;
      SolverVar topResolution = topAnchor.solver;
      leftResolution.apply(null, 0.0F);
      topResolution.apply(null, 0.0F);
   }

   @Override
   public void propagateFlags(int flags) {
      // The container itself is handled first, then each direct child gets the same flags.
      Analyzer.applyFlags(flags, this);
      int size = this.children.size();

      for (int i = 0; i < size; ++i) {
         (this.children.get(i)).propagateFlags(flags);
      }

   }

   /**
    * Adds this container and every child to the solver, then applies chains on each axis that
    * registered anchors. A nested container is added with any wrap-content axis switched to FIXED,
    * and that axis is switched back right after, so the change does not carry into its own later
    * layout. Other children are measured by Analyzer before being added. It returns true in every
    * case.
    */
   public boolean measureChildren(LinearSolver solver) {
      this.addToSolver(solver);
      int size = this.children.size();

      for (int i = 0; i < size; ++i) {
         ConstraintWidget widget = this.children.get(i);
         if (widget instanceof ConstraintContainer) {
            ConstraintWidget.DimensionBehaviour widthBehavior = widget.dimensionBehaviours[0];
            ConstraintWidget.DimensionBehaviour heightBehavior = widget.dimensionBehaviours[1];
            // Only wrap-content axes are switched, so the restore below touches exactly the same
            // axes.
            if (widthBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
               widget.setHorizontalBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
            }

            if (heightBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
               widget.setVerticalBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
            }

            widget.addToSolver(solver);
            if (widthBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
               widget.setHorizontalBehaviour(widthBehavior);
            }

            if (heightBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
               widget.setVerticalBehaviour(heightBehavior);
            }
         } else {
            Analyzer.measure(this, solver, widget);
            widget.addToSolver(solver);
         }
      }

      // Counts were zeroed before this build, so only anchors registered during this pass form
      // chains; 0 is horizontal and 1 is vertical, as in addAnchor.
      if (this.horizontalAnchorCount > 0) {
         Checks.applyChains(this, solver, 0);
      }

      if (this.verticalAnchorCount > 0) {
         Checks.applyChains(this, solver, 1);
      }

      return true;
   }

   /**
    * True only when every bit of flag is set: with the default 7, hasOptimization(3) is true and
    * hasOptimization(8) is false.
    */
   public boolean hasOptimization(int flag) {
      return (this.optimizationFlags & flag) == flag;
   }

   public boolean isOptimizedLayout() {
      return false;
   }

   @Override
   public void reset() {
      // Clears the solver, padding, groups and stop request before the inherited reset; anchor
      // counts and overflow flags are left as they are.
      this.solverSystem.reset();
      this.paddingTop = 0;
      this.paddingRight = 0;
      this.paddingLeft = 0;
      this.paddingBottom = 0;
      this.widgetGroups.clear();
      this.stopLayout = false;
      super.reset();
   }

   public boolean isWidthOverflow() {
      return this.widthOverflow;
   }

   public boolean isHeightOverflow() {
      return this.heightOverflow;
   }

   /**
    * Appends a WidgetRun for orientation 0 or 1 and ignores any other value. The array doubles
    * when the next index would reach its last slot: with 4 slots and a count of 3, it grows to 8
    * before storing at index 3.
    */
   public void addAnchor(ConstraintWidget widget, int orientation) {
      if (orientation == 0) {
         if (this.horizontalAnchorCount + 1 >= this.horizontalAnchors.length) {
            this.horizontalAnchors = Arrays.copyOf(this.horizontalAnchors, this.horizontalAnchors.length * 2);
         }

         this.horizontalAnchors[this.horizontalAnchorCount] = new WidgetRun(widget, orientation, this.wrapFlag);
         ++this.horizontalAnchorCount;
      } else if (orientation == 1) {
         if (this.verticalAnchorCount + 1 >= this.verticalAnchors.length) {
            this.verticalAnchors = Arrays.copyOf(this.verticalAnchors, this.verticalAnchors.length * 2);
         }

         this.verticalAnchors[this.verticalAnchorCount] = new WidgetRun(widget, orientation, this.wrapFlag);
         ++this.verticalAnchorCount;
      }

   }

   @Override
   public void layoutChildren() {
      // The entry size, floored at 0, is the cap a wrap-content axis may not exceed; the entry x
      // and y are put back at the end when there is no parent.
      int oldXPos = this.x;
      int oldYPos = this.y;
      int widgetMaxWidth = this.getWidth();
      int widgetMaxHeight = this.getHeight();
      widgetMaxWidth = Math.max(0, widgetMaxWidth);
      widgetMaxHeight = Math.max(0, widgetMaxHeight);
      this.widthOverflow = false;
      this.heightOverflow = false;
      // A nested container restores its snapshot, sets x and y to its left and top padding, resets
      // every anchor and re-reads anchor values from the solver cache; a root starts at 0,0.
      if (this.parent != null) {
         if (this.layout == null) {
            this.layout = new SnapshotState(this);
         }

         this.layout.restore(this);
         this.x = this.paddingLeft;
         this.y = this.paddingTop;
         ConstraintWidget parent = this.parent;
         if (parent != null && parent instanceof ConstraintContainer) {
            ConstraintContainer parentContainer = (ConstraintContainer)parent;
         }

         int l = this.anchorList.size();

         for (int m = 0; m < l; ++m) {
            this.anchorList.get(m).reset();
         }

         this.resetAnchorsFrom(this.solverSystem.cache);
      } else {
         this.x = 0;
         this.y = 0;
      }

      // With any bit set, a clear bit 8 runs resetAll, and a clear bit 32 runs resetAnchors,
      // preceded by propagateFlags when bit 8 is also clear. The default 7 has both bits clear, so
      // all three steps run.
      if (this.optimizationFlags != 0) {
         if (!this.hasOptimization(8)) {
            this.resetAll();
         }
         if (!this.hasOptimization(32)) {
            if (!this.hasOptimization(8)) {
               this.propagateFlags(this.optimizationFlags);
            }

            this.resetAnchors();
         }

         // graphOptimized decides later whether a pass may call computeValues instead of
         // minimizing the goal.
         this.solverSystem.graphOptimized = true;
      } else {
         this.solverSystem.graphOptimized = false;
      }

      // Captured before any pass, so axes that a pass switched to FIXED can be restored at the
      // end.
      DimensionBehaviour originalHorizontalDimension = this.dimensionBehaviours[0];
      DimensionBehaviour originalVerticalDimension = this.dimensionBehaviours[1];
      boolean needSolverPass = false;
      this.resetCounts();
      if (this.widgetGroups.size() == 0) {
         this.widgetGroups.clear();
         this.widgetGroups.add(0, new ConstraintSolver(this.children));
      }

      int numOptimizedRuns = widgetGroups.size();
      // Passes may swap children for a group's widget list; this reference puts the full list back
      // after the loop.
      ArrayList<ConstraintWidget> originalRoots = this.children;
      boolean hasWrap = this.getHorizontalDimensionBehaviour() == DimensionBehaviour.WRAP_CONTENT
              || this.getVerticalDimensionBehaviour() == DimensionBehaviour.WRAP_CONTENT;
      boolean changedSize = false; // set once any pass had to change this container's size
      int n = 0;

      while (n < numOptimizedRuns && !this.stopLayout) {
         ConstraintSolver optimizedRun = widgetGroups.get(n);
         if (!optimizedRun.skipped) {
            // With bit 32, a pass covers only part of the group: all of its widgets unless both
            // axes are FIXED, and otherwise its horizontal roots. When those roots are empty, they
            // are first collected starting from each widget that is not optimizerMeasurable. Every
            // remaining widget becomes a vertical root, solved after the passes.
            if (this.hasOptimization(32)) {
               boolean noHorizontalRoots = optimizedRun.mHorizontalRoots.isEmpty();
               if (!(this.getHorizontalDimensionBehaviour() == DimensionBehaviour.FIXED && this.getVerticalDimensionBehaviour() == DimensionBehaviour.FIXED)) {
                  // The cast requires the group's list to be an ArrayList, or it throws
                  // ClassCastException.
                  this.children = (ArrayList<ConstraintWidget>) this.widgetGroups.get(n).mWidgets;
               } else if (!noHorizontalRoots) {
                  this.children = (ArrayList<ConstraintWidget>) optimizedRun.mHorizontalRoots;
               } else {
                  int widgetCount = optimizedRun.mWidgets.size();
                  for (int k = 0; k < widgetCount; ++k) {
                     ConstraintWidget widget = optimizedRun.mWidgets.get(k);
                     if (!widget.optimizerMeasurable) {
                        optimizedRun.collectConnected((ArrayList<ConstraintWidget>) optimizedRun.mHorizontalRoots, widget);
                     }
                  }
                  optimizedRun.mVerticalRoots.clear();
                  optimizedRun.mVerticalRoots.addAll(optimizedRun.mWidgets);
                  optimizedRun.mVerticalRoots.removeAll(optimizedRun.mHorizontalRoots);
                  this.children = (ArrayList<ConstraintWidget>) optimizedRun.mHorizontalRoots;
               }
            }

            this.resetCounts();
            int childrenCount = this.children.size();

            // Nested containers run their own layout first, so their results are in place before
            // this container builds its system.
            for (int k = 0; k < childrenCount; ++k) {
               ConstraintWidget child = this.children.get(k);
               if (child instanceof WidgetContainer) {
                  ((WidgetContainer)child).layoutChildren();
               }
            }

            needSolverPass = true; // to determine if we need another pass with the solver
            int solver_passes = 0; // to count the number of solver passes
            // Each iteration is one full solver pass, rebuilt from scratch because the previous
            // pass may have changed sizes.
            while (needSolverPass) {
               ++solver_passes;

               try {
                  // Resetting the system and the counts keeps rows and chain anchors from the
                  // previous pass from piling up.
                  this.solverSystem.reset();
                  this.resetCounts();
                  this.buildSolver(this.solverSystem);

                  for (int k = 0; k < childrenCount; ++k) {
                     this.children.get(k).buildSolver(this.solverSystem);
                  }

                  needSolverPass = this.measureChildren(this.solverSystem);
                  if (needSolverPass) {
                     // only compute the values when every variable is already resolved
                     LinearSolver system = this.solverSystem;
                     // computeValues runs only when graph optimization is on and indexed variables
                     // 1 through variablesCount are all resolved, with index 0 not checked;
                     // otherwise the goal is minimized.
                     if (system.graphOptimized) {
                        boolean allResolved = true;
                        for (int k = 1; k <= system.variablesCount; ++k) {
                           if (!system.cache.indexedVariables[k].resolved) {
                              allResolved = false;
                              break;
                           }
                        }
                        if (!allResolved) {
                           system.minimizeGoal(system.goal);
                        } else {
                           system.computeValues();
                        }
                     } else {
                        system.minimizeGoal(system.goal);
                     }
                  }
               } catch (Exception e) {
                  // A failing pass is printed but not rethrown, and the steps below still read
                  // back whatever the solver holds.
                  e.printStackTrace();
                  System.out.println("EXCEPTION : " + e);
               }

               if (!needSolverPass) {
                  this.updateFromSolver(this.solverSystem);

                  for (int k = 0; k < childrenCount; ++k) {
                     ConstraintWidget widget = this.children.get(k);
                     if (widget.dimensionBehaviours[0] == DimensionBehaviour.MATCH_CONSTRAINT && widget.getWidth() < widget.matchConstraintMaxWidth) {
                        Analyzer.flags[2] = true;
                        break;
                     }

                     if (widget.dimensionBehaviours[1] == DimensionBehaviour.MATCH_CONSTRAINT && widget.getHeight() < widget.matchConstraintMaxHeight) {
                        Analyzer.flags[2] = true;
                        break;
                     }
                  }
               } else {
                  LinearSolver solver = this.solverSystem;
                  boolean[] flags = Analyzer.flags;
                  // Analyzer.flags is shared state; flags[2] is cleared, then set if any
                  // MATCH_CONSTRAINT child ended below its maximum on that axis, and the growth
                  // check below reads it.
                  flags[2] = false;
                  this.updateFromSolver(solver);
                  int childCount = this.children.size();

                  for (int k = 0; k < childCount; ++k) {
                     ConstraintWidget child = this.children.get(k);
                     child.updateFromSolver(solver);
                     if (child.dimensionBehaviours[0] == DimensionBehaviour.MATCH_CONSTRAINT && child.getWidth() < child.matchConstraintMaxWidth) {
                        flags[2] = true;
                     }

                     if (child.dimensionBehaviours[1] == DimensionBehaviour.MATCH_CONSTRAINT && child.getHeight() < child.matchConstraintMaxHeight) {
                        flags[2] = true;
                     }
                  }
               }

               // On passes 1 to 7, while flags[2] is set, a wrap-content axis grows to the largest
               // child extent, at least its minimum, and is fixed for the next pass. Example: a
               // wrap container 200 wide, whose children's x plus width reach 120 and 300, becomes
               // 300 wide and requests another pass.
               if (hasWrap && solver_passes < 8 && Analyzer.flags[2]) {
                  int maxX = 0;
                  int maxY = 0;

                  for (int k = 0; k < childrenCount; ++k) {
                     ConstraintWidget widget = this.children.get(k);
                     maxX = Math.max(maxX, widget.x + widget.getWidth());
                     maxY = Math.max(maxY, widget.y + widget.getHeight());
                  }

                  maxX = Math.max(this.minWidth, maxX);
                  maxY = Math.max(this.minHeight, maxY);
                  if (originalHorizontalDimension == DimensionBehaviour.WRAP_CONTENT && this.getWidth() < maxX) {
                     this.setWidth(maxX);
                     this.dimensionBehaviours[0] = DimensionBehaviour.FIXED;
                     needSolverPass = true;
                     changedSize = true;
                  } else {
                     needSolverPass = false;
                  }

                  if (originalVerticalDimension == DimensionBehaviour.WRAP_CONTENT && this.getHeight() < maxY) {
                     this.setHeight(maxY);
                     this.dimensionBehaviours[1] = DimensionBehaviour.FIXED;
                     needSolverPass = true;
                     changedSize = true;
                  }
               } else {
                  needSolverPass = false;
               }

               // An axis below its minimum is raised to it and fixed, which forces another pass:
               // minWidth 50 on a solved width of 40 sets the width to 50.
               int minW = Math.max(this.minWidth, this.getWidth());
               if (minW > this.getWidth()) {
                  this.setWidth(minW);
                  this.dimensionBehaviours[0] = DimensionBehaviour.FIXED;
                  needSolverPass = true;
                  changedSize = true;
               }

               int minH = Math.max(this.minHeight, this.getHeight());
               if (minH > this.getHeight()) {
                  this.setHeight(minH);
                  this.dimensionBehaviours[1] = DimensionBehaviour.FIXED;
                  needSolverPass = true;
                  changedSize = true;
               }

               // The clamp runs only while no resize has happened in this layout, and it sets
               // changedSize itself, so it fires at most once. Example: entry width 300 and solved
               // width 350 give width 300 and widthOverflow true; an entry size of 0 disables it.
               if (!changedSize) {
                  if (this.dimensionBehaviours[0] == DimensionBehaviour.WRAP_CONTENT
                      && widgetMaxWidth > 0
                      && this.getWidth() > widgetMaxWidth) {
                     this.widthOverflow = true;
                     this.dimensionBehaviours[0] = DimensionBehaviour.FIXED;
                     this.setWidth(widgetMaxWidth);
                     needSolverPass = true;
                     changedSize = true;
                  }

                  if (this.dimensionBehaviours[1] == DimensionBehaviour.WRAP_CONTENT
                      && widgetMaxHeight > 0
                      && this.getHeight() > widgetMaxHeight) {
                     this.heightOverflow = true;
                     this.dimensionBehaviours[1] = DimensionBehaviour.FIXED;
                     this.setHeight(widgetMaxHeight);
                     changedSize = true;
                     needSolverPass = true;
                  }
               }
            }

            // Vertical roots, filled above when both axes are FIXED under bit 32, are solved once
            // this group's passes end.
            ConstraintSolver solver = this.widgetGroups.get(n);
            int size = solver.mVerticalRoots.size();

            for (int k = 0; k < size; ++k) {
               solver.solveWidget(solver.mVerticalRoots.get(k));
            }
         }

         ++n;
      }

      this.children = originalRoots;
      // A nested container puts back its snapshotted bounds and anchor connections, then takes the
      // larger of its solved size and its minimum, plus padding: solved width 100, minWidth 0 and
      // padding of 8 on each side give 116.
      if (this.parent != null) {
         int maxX = Math.max(this.minWidth, this.getWidth());
         int maxY = Math.max(this.minHeight, this.getHeight());
         SnapshotState.EntrySnapshot entrySnapshot;
         ConstraintAnchor anchor;
         SnapshotState snapshot = this.layout;
         this.x = snapshot.left;
         this.y = snapshot.top;
         this.setWidth(snapshot.depth);
         this.setHeight(snapshot.size);
         int entryCount = snapshot.entries.size();

         for (int i = 0; i < entryCount; ++i) {
            entrySnapshot = snapshot.entries.get(i);
            anchor = this.getAnchor(entrySnapshot.anchor.type);
            anchor.connect(entrySnapshot.target, entrySnapshot.margin, -1, entrySnapshot.strength, entrySnapshot.connectionType, false);
         }

         this.setWidth(maxX + this.paddingLeft + this.paddingRight);
         this.setHeight(maxY + this.paddingTop + this.paddingBottom);
      } else {
         this.x = oldXPos;
         this.y = oldYPos;
      }

      // Axes fixed during the passes return to their entry behaviour, so the next layout can wrap
      // again.
      if (changedSize) {
         this.dimensionBehaviours[0] = originalHorizontalDimension;
         this.dimensionBehaviours[1] = originalVerticalDimension;
      }

      // Walks up to the outermost ConstraintContainer ancestor; solver variables are updated only
      // when this container is that outermost one.
      this.resetAnchorsFrom(this.solverSystem.cache);
      ConstraintWidget widget = this.parent;
      ConstraintContainer p = this;
      ConstraintWidget container;
      while (widget != null) {
         container = widget.parent;
         if (widget instanceof ConstraintContainer) {
            p = (ConstraintContainer)widget;
         }
         widget = container;
      }
      if (this == p) {
         this.updateSolverVariables();
      }
   }
}
