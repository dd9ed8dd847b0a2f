package com.qualezo.lib;

public interface PanelView {

   boolean isExpanded();

   void setExpanded(boolean expanded);

   void setAnimated(boolean animated);

   boolean isAttached();

   int getDimension(int offset);

   ViewWrapper getRoot();

}
