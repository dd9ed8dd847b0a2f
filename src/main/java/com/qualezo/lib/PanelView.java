package com.qualezo.lib;

public interface PanelView {

   boolean isExpanded();

   void setExpanded(boolean expanded);

   void setAnimated(boolean animated);

   boolean isAttached();

   int getDimension(int offset);

   ViewWrapper getRoot();

   /** True while the panel's edge shows, so a swipe from it may open the panel. */
   boolean isEdgeVisible();

}
