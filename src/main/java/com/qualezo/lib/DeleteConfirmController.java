package com.qualezo.lib;

import android.content.Context;

import androidx.vectordrawable.graphics.drawable.VectorAnimation;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;

/**
 * Handling delete confirmations for single button style deletes.
 */
public class DeleteConfirmController {
    public VectorAnimation deleteAnimation;
    public ConfigDialogHelper confirmBar;
    /**
     * True means the next click only asks for confirmation; false means the next click deletes.
     */
    public boolean armed = true;

    /**
     * Initialize a new delete confirmation handler.
     *
     * @param context           The context.
     * @param dismissedListener Listener handed to the confirmation bar.
     */
    public DeleteConfirmController(Context context, ErrorDialog.Customizer<ErrorDialog> dismissedListener) {
        this.confirmBar = new ConfigDialogHelper(context, AppPreferences.getInstance().showConfirmDeleteTipPref, R.string.convolist_cab_confirm_delete);
        this.confirmBar.callback = dismissedListener;
        this.deleteAnimation = VectorAnimation.makeVectorAnimationForDeleteButton();
    }

    /**
     * Delete button was clicked.
     *
     * @param deleteAction the action that's done when the delete confirmation is clicked.
     * @return the new armed state; true once the delete action has run.
     */
    public boolean onDeleteClicked(Task deleteAction) {
        // Clicks alternate: the first arms the animation and shows the confirmation bar. The
        // second runs the delete, unarms the animation and hides the bar.
        boolean willConfirm = this.armed;
        if (willConfirm) {
            this.deleteAnimation.setArmed(true, true);
            this.confirmBar.show(this.confirmBar.callback);
        } else {
            deleteAction.run();
            this.deleteAnimation.setArmed(false, true);
            this.confirmBar.settings.disable();
        }
        // Flipping the flag makes the two branches alternate.
        this.armed = !willConfirm;
        return this.armed;
    }

    /** A delete press: the first asks for confirmation, the second runs the delete. */
    public boolean request(Task deleteAction) {
        return onDeleteClicked(deleteAction);
    }

    /** Animates this delete button; the same as setImageView. */
    public void attach(BaseImageView imageView) {
        setImageView(imageView);
    }

    /**
     * Hand in the image to perform the animations on.
     *
     * @param imageView the {@link BaseImageView} to perform the animations on.
     */
    public void setImageView(BaseImageView imageView) {
        // A null view is ignored and any earlier view stays in use.
        if (imageView == null) {
            return;
        }
        this.deleteAnimation.withImageView(imageView);
    }

    /**
     * Disarms the button and resets its animation.
     */
    public void reset() {
        // The animation is unarmed and the flag returns to true, so the next click asks for
        // confirmation again.
        this.deleteAnimation.setArmed(false, true);
        this.armed = true;
    }
}
