/*
 * Runs the contextual action bar shown while messages in a conversation are selected.
 * createActionMode builds the bar's buttons and marks the controller as in action mode. Each
 * selection change reaches onListChanged, which refreshes the title and which buttons are visible,
 * using the sorted selection. onClick runs the chosen action and then finishes the session, except
 * for delete: that is handed to controller.deleteConfirmation with this object as the Task whose
 * run() deletes the unlocked messages. onActionModeDestroyed undoes the registration and mode flag
 * set at creation.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;

import java.util.Collections;
import java.util.Comparator;

public class MessageListActionMode extends BasePresenter implements ActionModeProvider, View.OnClickListener, Task
{
    public final ConversationController selection;
    public ActionModeController controller;
    public SelectionCallback callback;
    public MessageDeleter deleter;
    public final ThemedActivity activity;
    /** The message list, which shows the selected messages' details. */
    public ScrollHost host;

    public MessageListActionMode(ThemedActivity activity, ConversationController selection, AdapterCallback adapterCallback, SelectionCallback callback, MessageDeleter deleter)
    {
        super(activity);
        this.activity = activity;
        this.selection = selection;
        this.callback = callback;
        this.deleter = deleter;
        this.controller = new ActionModeController(activity, adapterCallback);

        controller.session.listener = this;
    }

    @Override
    public ActionModeMenu createActionMode()
    {
        ActionModeMenu menu = activity.getContentHelper().create();
        menu.listener = this;
        // The controller keeps the menu it is working with, so a newly built bar replaces the
        // previous one here.
        controller.menu = menu;

        menu.addButton(ButtonSpec.create(R.id.up_item, false, R.drawable.abc_ic_ab_back_material, 0, 0, true), false);
        menu.addButton(ButtonSpec.create(R.id.delete, false, R.drawable.ic_delete_black_24dp, R.string.message_list_cab_delete, 0, true), true);

        menu.addButton(ButtonSpec.ofLabel(R.id.edit_scheduled, R.string.message_list_cab_edit_scheduled), true);
        menu.addButton(ButtonSpec.ofLabel(R.id.retry_send, R.string.message_list_cab_retry_send), true);
        menu.addButton(ButtonSpec.ofLabel(R.id.send_again, R.string.message_list_cab_send_again), true);
        menu.addButton(ButtonSpec.ofLabel(R.id.copy, R.string.message_list_cab_copy), true);
        menu.addButton(ButtonSpec.ofLabel(R.id.save, R.string.message_list_cab_save), true);
        menu.addButton(ButtonSpec.ofLabel(R.id.forward, R.string.message_list_cab_forward), true);
        menu.addButton(ButtonSpec.ofLabel(R.id.share_as_email, R.string.message_list_cab_share_as_email), true);
        menu.addButton(ButtonSpec.ofLabel(R.id.lock, R.string.message_list_cab_lock), true);
        menu.addButton(ButtonSpec.ofLabel(R.id.unlock, R.string.message_list_cab_unlock), true);
        menu.addButton(ButtonSpec.ofLabel(com.smaato.soma.R.id.info, R.string.message_list_menu_details), true);
        menu.build();

        // The title and button visibility are filled in once here; later selection changes refresh
        // them through onListChanged.
        updateActionModeTitle(menu);
        // The registration and setInActionMode(true) made here are undone in
        // onActionModeDestroyed, so the two places must stay paired.
        ActivityRegistry.getInstance().register(activity);
        controller.setInActionMode(true);
        callback.onActionModeStarted();
        return menu;
    }

    @Override
    public void onActionModeDestroyed(ActionModeMenu menu)
    {
        ActivityRegistry.getInstance().unregister(activity);
        controller.setInActionMode(false);
        callback.onActionModeFinished();
    }

    public final void updateActionModeTitle(ActionModeMenu menu)
    {
        String title = controller.getTitle();
        menu.titleView.setText(title);
        // Visibility is worked out again on every refresh from the sorted selection and the
        // conversation's recipients.
        updateMenuItems(menu.items, getSelectedMessages(), selection.getRecipients());
        // A rebuilt bar has a new delete button; its can's lid opens on the first tap.
        BaseImageView deleteButton = (BaseImageView) menu.getButton(R.id.delete);
        if (deleteButton != null) {
            deleteButton.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.convolist_delete_can, null));
            controller.deleteConfirmation.attach(deleteButton);
        }
        controller.deleteConfirmation.reset();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        try
        {
            if (id == R.id.delete)
            {
                controller.deleteConfirmation.request(this);
            }
            else if (id == R.id.retry_send)
            {
                // The failed messages are gathered here, before the session is finished in the
                // finally block, and the retry then runs off the UI thread.
                final MessageList messages = getSelectedMessages().getFailed();
                new Thread(() -> MessageActions.retrySend(messages), "retryMessages").start();
            }
            else if (id == R.id.send_again)
            {
                MessageActions.sendAgain(getSelectedMessages(), selection);
            }
            else if (id == R.id.copy)
            {
                MessageActions.copy(context, getSelectedMessages());
            }
            else if (id == R.id.save)
            {
                Context context = this.context;
                MessageList messages = getSelectedMessages();
                try
                {
                    // A save error is shown here and not rethrown, so the outer handler only sees
                    // errors from the other actions.
                    AttachmentSaver.instance.save(context, AttachmentSaver.collect(messages), true);
                }
                catch (ActionErrorException e)
                {
                    e.show(context);
                }
            }
            else if (id == R.id.forward)
            {
                MessageActions.forward(context, getSelectedMessages(), selection);
            }
            else if (id == R.id.edit_scheduled)
            {
                MessageActions.editScheduled(selection, getSelectedMessages());
            }
            else if (id == R.id.share_as_email)
            {
                MessageActions.startEmail(MessageActions.buildEmail(getSelectedMessages(), selection.getDisplayName()));
            }
            else if (id == R.id.lock)
            {
                MessageActions.lock(context, getSelectedMessages().getUnlocked(), false);
            }
            else if (id == R.id.unlock)
            {
                MessageActions.unlock(context, getSelectedMessages().getLocked(), false);
            }
            else if (id == com.smaato.soma.R.id.info)
            {
                ScrollHost.showMessageDetails(host, getSelectedMessages());
            }
        }
        catch (ActionErrorException e)
        {
            // Errors from any action are shown in the activity, and the finally block still runs
            // afterwards.
            e.show(activity);
        }
        finally
        {
            // Delete and overflow keep the action mode open
            if (id != R.id.delete &&
                id != R.id.overflow_item)
            {
                // This runs even when an action threw, so a failed action still closes the bar.
                controller.session.finish();
            }
        }
    }

    @Override
    public void run()
    {
        // Runs as the Task that onClick hands to deleteConfirmation.request.
        final MessageList messages = getSelectedMessages();

        // Locked messages are never deleted. The dialog only warns, and any unlocked messages are
        // still deleted below.
        if (!messages.getLocked().isEmpty())
        {
            ErrorDialog d = new ErrorDialog(context);
            d.setMessage(R.string.convolist_del_exist_locked_messages);
            d.duration = 1;
            d.show();
        }
        final MessageList unlocked = messages.getUnlocked();

        if (unlocked.size() > 0)
        {
            // Deletion and reload run off the UI thread, and the list is reloaded only after
            // delete returns.
            new Thread(() ->
            {
                Logger2.checkNotNull(AppContextHolder.get());
                MessageActions.delete(unlocked);
                deleter.reload(null);
            }, "deleteMessages").start();
        }

        // The bar closes at once, without waiting for the worker thread.
        controller.session.finish();
    }

    /** The selected messages, oldest first. */
    public final MessageList getSelection()
    {
        return getSelectedMessages();
    }

    public final MessageList getSelectedMessages()
    {
        // Recipients are set on every call, so each caller gets a list that already carries them
        // for actions that need them.
        MessageList messages = controller.getSelected();
        messages.setRecipients(selection.getRecipients());

        Collections.sort(messages, messageComparator);
        return messages;
    }

    /**
     * Orders by timestamp, with messageId breaking ties so equal times sort the same on each call.
     * Timestamps 1000, 1000, 900 with ids 7, 5, 3 sort as ids 3, 5, 7.
     */
    public static final Comparator<Item> messageComparator = (lhs, rhs) ->
    {
        int result = Long.compare(lhs.timestamp, rhs.timestamp);

        if (result == 0)
        {
            result = Long.compare(lhs.messageId, rhs.messageId);
        }
        return result;
    };

    @Override
    public void onListChanged(ActionModeMenu menu, int numSelectedItems, long listSize, boolean alert)
    {
        updateActionModeTitle(menu);
    }

    public void updateMenuItems(MenuItemView menuItemView, MessageList messages, RecipientList recipients)
    {
        int count = Integer.valueOf(new ListCounter().add(messages).total);
        // Copy needs a positive count that covers the whole selection. With 3 selected, a total of
        // 3 shows copy and a total of 2 hides it; an empty selection gives 0 and hides it.
        boolean allTextMessages = count > 0 && count >= messages.size();

        boolean allSendableAttachments = true;
        // Only kind-1 messages with parts are checked, and only their first part. All other
        // messages count as sendable, so an empty selection leaves this true, which is why forward
        // and send again also check size.
        for (Item message : messages)
        {
            if (message.kind == 1 &&
                message.parts.size() > 0)
            {
                if (!MmsTransactionManager.getInstance().isPartSendable(message.parts.get(0)))
                {
                    allSendableAttachments = false;
                    break;
                }
            }
        }

        boolean allSavableAttachments = true;
        // Every selected message must be kind 1 with at least one image, video or audio part, and
        // one message without such a part hides save. An empty selection leaves the flag true, so
        // save also checks size below.
        for (Item message : messages)
        {
            boolean foundSaveableAttachment = false;

            if (message.kind == 1)
            {
                for (int i = 0; i < message.parts.size(); i++)
                {
                    AttachmentData part = message.parts.get(i);
                    if (ContentType.isImage(part.contentType) || ContentType.isVideo(part.contentType) ||
                        ContentType.isAudio(part.contentType))
                    {
                        foundSaveableAttachment = true;
                    }
                }
            }
            if (!foundSaveableAttachment)
            {
                allSavableAttachments = false;
                break;
            }
        }

        boolean singleContact = recipients.isSingleContact();

        // Delete shows while at least one message is unlocked: 3 selected with 3 locked hides it,
        // and 3 with 2 locked shows it.
        menuItemView.setVisible(R.id.delete, messages.size() > 0 && messages.size() > messages.getLocked().size());
        menuItemView.setVisible(R.id.forward, messages.size() > 0 && allSendableAttachments);
        menuItemView.setVisible(R.id.copy, allTextMessages);
        menuItemView.setVisible(R.id.start_partial_copy, allTextMessages);
        menuItemView.setVisible(R.id.save, messages.size() > 0 && allSavableAttachments);
        menuItemView.setVisible(R.id.lock, !messages.getUnlocked().isEmpty());
        menuItemView.setVisible(R.id.unlock, !messages.getLocked().isEmpty());
        // Retry is hidden in a single-contact conversation even when failed messages are selected.
        menuItemView.setVisible(R.id.retry_send, !singleContact && !messages.getFailed().isEmpty());

        menuItemView.setVisible(com.smaato.soma.R.id.info, messages.getScheduled().isEmpty());
        menuItemView.setVisible(R.id.share_as_email, messages.getFailed().isEmpty());
        menuItemView.setVisible(R.id.send_again, messages.size() > 0 && allSendableAttachments);
        // Edit shows only when exactly one message is selected and that message is scheduled.
        menuItemView.setVisible(R.id.edit_scheduled, messages.size() == 1 && messages.getScheduled().size() == 1);
    }
}
