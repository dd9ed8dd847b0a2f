package com.qualezo.lib;

/**
 * A page of the plus panel: the panel tells it when it shows or hides, and asks it how far its
 * content sits from the top, whether its list is scrolled to the top and whether it may collapse.
 */
public interface PanelView {

   void onVisibilityChanged(boolean visible);

   int getTopOffset(int extraOffset);

   boolean isAtTop();

   boolean isCollapsible();

   void setTitleVisible(boolean visible);

   ViewWrapper getRoot();

   /** True while the page's top edge shows (its list scrolled to the top), so a swipe from it may move the panel. */
   default boolean isEdgeVisible() {
      return isAtTop();
   }

}
