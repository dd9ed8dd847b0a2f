/*
 * Tears down search state when the search is cleared. It removes the controller's search list view
 * and cancels the empty state's pending frame target. It then drops the fragment reference and
 * unhooks the holder's listener from its panel.
 */
package com.qualezo.lib;

public class SearchPanelListener extends SearchPanel.PanelListener {

   public final SearchPanelHolder holder;

   public SearchPanelListener(SearchPanelHolder holder) {
      this.holder = holder;
   }

   @Override
   public void onSearchCleared(SearchPanel search) {
      // Throws ClassCastException if the holder is not a SearchScreenController.
      SearchScreenController controller = (SearchScreenController) this.holder;

      if (controller.searchHelper != null) {
         controller.getSearchView().removeView(controller.searchHelper.getContentView().getView());
         SearchListFragment holder = controller.searchHelper;
         holder.isVisibleInWindow();
         EmptyStateView emptyState = holder.emptyState;
         GifFrameTarget pendingDecoderTarget = emptyState.frameTarget;
         if (pendingDecoderTarget != null) {
            pendingDecoderTarget.cancel();
            // Cleared after cancelling, so a later clear does not cancel the same target again.
            emptyState.frameTarget = null;
         }
      }
      // Reset even when already null, so the controller keeps no fragment after a clear.
      controller.searchHelper = null;

      // Unhooks the listener before dropping the panel reference; with no panel, this step is
      // skipped.
      if (this.holder.panel != null) {
         this.holder.panel.listeners.remove(this.holder.panelListener);
         this.holder.panel = null;
      }
   }
}
