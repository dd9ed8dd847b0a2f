/*
 * Handles picks from the mini menu shown over one message bubble, sending each button id to
 * ScrollHost helpers or MessageActions for delete, partial copy, save, forward, scheduled edit,
 * retry, multi-select or details. The bubble view decides which side the menu anchors to and its
 * offset. After the chosen action the menu unregisters from the bus, unless deleting returned
 * false.
 */
package com.qualezo.lib;

import android.content.Context;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.convo.BubbleView;

public class BubbleMenuListener implements MiniMenu.MiniMenuCallback {
    public final ScrollHost host;
    public final BubbleView bubbleView;
    public final MessageList message;
    public final int position;

    public BubbleMenuListener(ScrollHost scrollHost, BubbleView bubbleView, MessageList messageList, int position) {
        this.host = scrollHost;
        this.bubbleView = bubbleView;
        this.message = messageList;
        this.position = position;
    }

    @Override
    public void onItemSelected(ButtonSpec buttonSpec) {
        // The menu is dismissed unless the delete action says otherwise.
        boolean dismiss = true;
        if (buttonSpec.id == R.id.delete) {
            ScrollHost scrollHost = this.host;
            MessageList messageList = this.message;
            // Copies the current selection onto the message before deleting; deleteMessage's
            // result decides whether the menu closes.
            messageList.setSelected(ScrollHost.getCallbacks(scrollHost).getSelection());
            dismiss = ScrollHost.deleteMessage(scrollHost, messageList);
        } else if (buttonSpec.id == R.id.start_partial_copy) {
            ScrollHost.getSelectionManager(this.host).startPartialCopy(this.bubbleView);
        } else if (buttonSpec.id == R.id.save) {
            Context context = this.host.getContext();
            try {
                // Collects the message's attachments and saves them; an ActionErrorException is
                // shown to the user instead of propagating.
                AttachmentSaver.instance.save(context, AttachmentSaver.collect(this.message), true);
            } catch (ActionErrorException e) {
                e.showError(context);
            }
        } else if (buttonSpec.id == R.id.forward) {
            MessageActions.forward(this.host.getContext(), this.message, ScrollHost.getProvider(this.host));
        } else if (buttonSpec.id == R.id.edit_scheduled) {
            MessageActions.editScheduled(ScrollHost.getProvider(this.host), this.message);
        } else if (buttonSpec.id == R.id.retry_send) {
            MessageList messageList = this.message;
            // Retrying runs on a new thread named retryMessages, so the send work stays off the
            // calling thread.
            new Thread(() -> MessageActions.retrySend(messageList), "retryMessages").start();
        } else if (buttonSpec.id == R.id.multiple) {
            // Clearing first leaves only this bubble's position selected when multi-select begins.
            ScrollHost.getSelectionTracker(this.host).clear();
            ScrollHost.getSelectionTracker(this.host).select(this.position, true);
            Context context = this.host.getContext();
            // The long-hold tip dialog appears only while its preference is enabled.
            if (AppPreferences.getInstance().showLongHoldTipPref.isEnabled()) {
                ErrorDialog errorDialog = new ErrorDialog(context);
                errorDialog.setMessage(R.string.message_list_long_hold_hint);
                errorDialog.type = 1;
                errorDialog.show();
            }
        } else if (buttonSpec.id == com.smaato.soma.R.id.info) {
            ScrollHost.showMessageDetails(this.host, this.message);
        }
        if (dismiss) {
            MiniMenu.unregisterFromBus();
        }
    }

    @Override
    public boolean isAnchoredRight() {
        // Outgoing bubbles anchor the menu on the right.
        return this.bubbleView.isOutgoing();
    }

    @Override
    public int getOffset(boolean right) {
        return this.bubbleView.getSideOffset(right);
    }
}
