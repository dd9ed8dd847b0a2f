/*
 * Keeps a row of recipient chips in a horizontal scroller in step with a RecipientList.
 * updateChips diffs the current recipients against a saved copy, inflates chips for added
 * contacts, removes chips of dropped ones, then saves a new copy. Clicks select a chip, deselect
 * it, or, on a selected chip's photo, ask the ComposePanel to remove that contact. scrollToChip
 * brings a chip into view after a delay, and spring updates fade this controller's view. Chips are
 * found by reading each child's tag as its ContactViewHolder2.
 */
package com.qualezo.lib;

import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseHorizontalScrollView;

import java.util.ArrayList;

public class RecipientChipController extends BasePresenter implements RecipientList.Listener, View.OnClickListener, SpringListener {
  public ViewFactory chipContainer;
  public BaseHorizontalScrollView chipScrollView;
  public RecipientList recipients;

  public Spring springState;

  public RecipientChipController(ThemedActivity activity, ComposePanel chipListener) {
    super(activity);
    this.chipListener = chipListener;
  }

  /**
   * Measures after a 500 ms delay, and does nothing if the holder's view is null by then.
   */
  public void scrollToChip(ContactViewHolder2 contactViewHolder) {
    chipScrollView.postDelayed(() -> {
      ViewWrapper chipView = contactViewHolder.view;
      if (chipView == null) return;

      int currentHScroll = chipScrollView.getScrollX();

      // A chip starting at or left of the current scroll aligns its left edge; otherwise the row
      // scrolls just far enough to show its right edge. For example, with scroll 100, a chip
      // spanning 300 to 420 and width 280, the target is 420 - 280 = 140.
      int newX = chipView.getLeft() <= currentHScroll ? chipView.getLeft() : chipView.getRight() - chipScrollView.getWidth();
      // A chip as wide as the viewport or wider is always left-aligned, so its start stays
      // visible.
      if (chipView.getWidth() >= chipScrollView.getWidth()) {
        newX = chipView.getLeft();
      }
      // Targets within 60 dp of the start snap to 0, showing the very beginning of the row.
      if (newX < DensityUtil.dpToPx(60)) newX = 0;

      chipScrollView.smoothScrollTo(newX, chipContainer.getScrollY());
    }, 500);
  }

  @Override
  public void onClick(View v) {
    // Finds the clicked chip by matching v against each tagged holder's chip view or photo view;
    // clicks on anything else change nothing.
    ContactViewHolder2 clickedViewHolder = null;
    for (int i = 0; i < chipContainer.getChildCount(); i++) {
      View chipView = chipContainer.getChildAt(i);
      Object t = chipView.getTag();
      if (t instanceof ContactViewHolder2) {
        ContactViewHolder2 contactViewHolder = (ContactViewHolder2) t;
        if (contactViewHolder.view == v || contactViewHolder.photoView == v) {
          clickedViewHolder = contactViewHolder;
          break;
        }
      }
    }

    if (clickedViewHolder != null) {
      // Tapping the photo of an already selected chip asks the panel to remove that contact; this
      // class only removes chip views in updateChips.
      if (clickedViewHolder.view.isSelected() && v == clickedViewHolder.photoView) {
        chipListener.removeContact(clickedViewHolder.contact);
      }
      else {
        // Tapping the body of a selected chip deselects it and stops there.
        if (clickedViewHolder.view.isSelected() && v == clickedViewHolder.view) {
          clickedViewHolder.view.setSelected(false);
          return;
        }
        // Clears every chip's selection before selecting the clicked one, so at most one chip is
        // selected after this path.
        for (int i = 0; i < chipContainer.getChildCount(); i++) {
          View chipView = chipContainer.getChildAt(i);
          Object t = chipView.getTag();
          if (t instanceof ContactViewHolder2) {
            ContactViewHolder2 contactViewHolder = (ContactViewHolder2) t;
            contactViewHolder.view.setSelected(false);
          }
        }

        clickedViewHolder.view.setSelected(true);
        FeedbackUtil.onChipSelected();
      }
    }
  }

  @Override
  public void onChanged(RecipientList recipients) {
    updateChips();
  }

  @Override
  public void onSpringAtRest(Spring spring) {

  }

  @Override
  public void onSpringActivate(Spring spring) {

  }

  @Override
  public void onSpringUpdate(Spring spring) {
    // The spring position is used directly as alpha, so it is expected to lie between 0 and 1; at
    // exactly 0 the view is also hidden.
    double normalizedValue = spring.currentState.position;
    Float newAlpha = (float) normalizedValue;
    view.setAlpha(newAlpha);
    view.setViewVisible(newAlpha != 0);
  }

  @Override
  public void onSpringEndStateChange(Spring spring) {

  }

  /**
   * Snapshot of the recipients at the last updateChips; it starts empty, so the first call adds a
   * chip for every recipient.
   */
  public RecipientList previousRecipients = new RecipientList();
  public ComposePanel chipListener;

  public final void updateChips() {
    RecipientList newRecipients = recipients;
    ArrayList<Contact> addedRecipients = newRecipients.copy();
    // Added contacts are the current list minus the snapshot, matched by Contact equality through
    // removeAll; removed chips are later located by compareByKey instead.
    addedRecipients.removeAll(previousRecipients);
    for (Contact contact : addedRecipients) {
      ViewWrapper chipView = chipContainer.inflate(R.layout.newmessage_chooserecipients_recipientchip);
      // Each new holder gets both click listeners and is added to the action bar delegate's
      // presenters; the removal loop below undoes both the chip view and the presenter.
      ContactViewHolder2 vh = new ContactViewHolder2((ThemedActivity) context, chipView, contact);
      vh.view.setOnClickListener(this);
      vh.photoView.setOnClickListener(this);
      chipContainer.addChild(vh.view);
      ((ThemedActivity) context).getActionBarDelegate().addPresenter(vh);
    }

    RecipientList oldRecipients = previousRecipients;
    newRecipients = recipients;
    ArrayList<Contact> removedRecipients = oldRecipients.copy();
    removedRecipients.removeAll(newRecipients);
    for (Contact contact : removedRecipients) {
      ContactViewHolder2 vh = findChipFor(contact);
      // A removed contact with no chip is skipped without error.
      if (vh != null) {
        chipContainer.removeChild(vh.view);
        ((ThemedActivity) context).getActionBarDelegate().removePresenter(vh);
      }
    }

    // Stores a copy rather than the live list, so later changes to recipients show up as
    // differences on the next call.
    previousRecipients = recipients.copy();
  }

  public final ContactViewHolder2 findChipFor(Contact contact) {
    for (int i = 0; i < chipContainer.getChildCount(); i++) {
      View chipView = chipContainer.getChildAt(i);
      Object t = chipView.getTag();
      if (t instanceof ContactViewHolder2) {
        ContactViewHolder2 vh = (ContactViewHolder2) t;
        // Returns the first chip whose contact has the same key, or null when none matches.
        if (vh.contact.compareByKey(contact) == 0) {
          return vh;
        }
      }
    }
    return null;
  }
}
