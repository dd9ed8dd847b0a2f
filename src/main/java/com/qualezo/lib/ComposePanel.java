/*
 * Presents the recipient area of a compose screen: a row of recipient chips, a search bar that
 * opens to find contacts, a quick-contacts list, and send and done buttons that each have an
 * inline and a floating copy. The constructor creates the three child controllers, and bind wires
 * every view into them and registers this panel with the App bus. restoreState then hands all
 * three the same RecipientList, and onDestroy undoes the bus registration. Contacts chosen in the
 * picker come back through onActivityResult and reach addContacts 400 ms later.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.common.base.BaseHorizontalScrollView;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseListView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground;
import com.qualezo.lib.ui.common.pick.contacts.PickContactsActivity;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class ComposePanel extends PanelPresenter
                          implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    
    /**
     * While true, onGlobalLayout leaves the floating state of both button pairs unchanged; only
     * updateRecipientsView sets it.
     */
    public boolean layoutLocked = false;

    /**
     * Null until restoreState runs. addContacts, removeContact and onBackPressed read it, so they
     * must not run before that.
     */
    public RecipientList contacts;

    public RecipientChipController sendPanelController;
    public ComposeBar searchPanelController;
    public ListViewFragment quickContactsController;
    
    /**
     * Tapping this area opens the search bar. It is null before bind, which hide checks for.
     */
    public BaseFrameLayout sendToFragment;

    public ViewWrapper sendButtonLeft;
    public ViewWrapper doneButtonSend;
    public FloatingActionButtonBackground floatingSendButtonLeft;
    public FloatingActionButtonBackground floatingDoneButton;
    public ViewWrapper toTextButton;
    public ViewWrapper searchDoneButton;
    /**
     * Each animator switches one inline and floating pair. onGlobalLayout always gives both
     * animators the same floating state.
     */
    public ButtonPairAnimator leftButtonsAnimator;
    public ButtonPairAnimator rightButtonsAnimator;

    /**
     * Set by bind. addContacts and removeContact ask it to reload the send area after the list
     * changes.
     */
    public SendAreaPresenter conversation;

    /**
     * The child controllers are created here but have no views until bind runs. Call
     * bind before any other method that touches views.
     */
    public ComposePanel(ThemedActivity context, PanelConfig config) {
        super(context);
        this.sendPanelController = new RecipientChipController(context, this);
        this.searchPanelController = new ComposeBar(context, this, config);
        this.quickContactsController = new ListViewFragment(context, this);
    }    
    
    /**
     * Fills the view fields of this panel, the chip controller, the search bar and the
     * quick-contacts list, none of which have views before this runs. The buttons are looked up
     * before the two ButtonPairAnimators are created because each animator takes the buttons it
     * switches.
     */
    public void bind(SendAreaPresenter conversation, ViewWrapper viewWrapper) {
        this.rootView = viewWrapper;
        this.conversation = conversation;
        this.sendToFragment = (BaseFrameLayout) viewWrapper.findViewById(R.id.send_to_fragment);
        this.sendToFragment.setOnClickListener(this);
        this.sendToFragment.setViewVisible(true);

        sendButtonLeft = (ViewWrapper) ViewUtil.findView(viewWrapper, com.facebook.R.drawable.abc_ratingbar_material);
        sendButtonLeft.setOnClickListener(this);
        doneButtonSend = (ViewWrapper) ViewUtil.findView(viewWrapper, R.id.doneButton_Send);
        doneButtonSend.setOnClickListener(this);
        floatingSendButtonLeft = (FloatingActionButtonBackground) ViewUtil.findView(viewWrapper,
                com.facebook.R.drawable.abc_ratingbar_indicator_material);
        floatingSendButtonLeft.setOnClickListener(this);
        floatingDoneButton = (FloatingActionButtonBackground) ViewUtil.findView(viewWrapper, R.id.doneButton_Floating);
        floatingDoneButton.setOnClickListener(this);
        toTextButton = (ViewWrapper) ViewUtil.findView(viewWrapper, com.facebook.R.drawable.abc_popup_background_mtrl_mult);
        toTextButton.setOnClickListener(this);
        searchDoneButton = (ViewWrapper) ViewUtil.findView(viewWrapper, R.id.doneButton_Search);
        searchDoneButton.setOnClickListener(this);
        leftButtonsAnimator = new ButtonPairAnimator(sendButtonLeft, floatingSendButtonLeft, DensityUtil.dpToPx(28));
        rightButtonsAnimator = new ButtonPairAnimator(doneButtonSend, floatingDoneButton, DensityUtil.dpToPx(28));

        // From here on, each layout pass calls onGlobalLayout, which reads chipScrollView and
        // sendButtonLeft; both are assigned later in this method, before any layout pass can run.
        viewWrapper.getViewTreeObserver().addOnGlobalLayoutListener(this);

        RecipientChipController chipController = sendPanelController;
        ViewWrapper sendPanel = (ViewWrapper) ViewUtil.findView(viewWrapper, R.id.send_panel);
        chipController.view = sendPanel;
        chipController.chipContainer = (ViewFactory) sendPanel.findViewById(com.facebook.R.drawable.messenger_button_blue_bg_round);
        chipController.chipScrollView = (BaseHorizontalScrollView) sendPanel.findViewById(com.facebook.R.drawable.messenger_button_blue_bg_selector);

        ComposeBar searchBar = searchPanelController;
        ViewWrapper searchPanel = (ViewWrapper) ViewUtil.findView(viewWrapper, R.id.search_panel);
        searchBar.rootView = searchPanel;
        searchBar.searchToText = (BaseTextView) ViewUtil.findView(searchPanel, R.id.searchToText);
        searchBar.clearButton = (BaseImageView) ViewUtil.findView(searchPanel, R.id.searchCloseButton);
        searchBar.clearButton.setOnClickListener(searchBar);
        searchBar.searchField = (BaseEditText) ViewUtil.findView(searchPanel, R.id.searchField);
        searchBar.searchField.addTextChangedListener(searchBar);
        searchBar.searchField.setOnEditorActionListener(searchBar);
        searchBar.doneButton = (BaseImageView) ViewUtil.findView(searchPanel, R.id.doneButton_Search);
        // The search spring uses the slow config and clamping, reports to the search bar, and
        // starts at the value springValueFor gives for the open state.
        searchBar.spring = App.app.createSpring();
        searchBar.spring.setConfig(App.SPRING_SLOW_CONFIG);
        AppSpring searchSpring = searchBar.spring;
        searchSpring.clamping = true;
        searchSpring.addListener(searchBar);
        searchBar.spring.setCurrentValue(searchBar.springValueFor(true), true);
        searchBar.layoutHelper().addView(searchBar.clearButton).addTouchTarget(searchBar.clearButton);

        ListViewFragment quickContacts = this.quickContactsController;
        ViewWrapper quickContactsView = (ViewWrapper) ViewUtil.findView(viewWrapper, R.id.quick_contacts_fragment);
        quickContacts.view = quickContactsView;
        quickContacts.listView = (BaseListView) quickContactsView.findViewById(R.id.quickContactsList);
        quickContacts.listView.setOnItemClickListener(quickContacts);
        quickContacts.listView.setAdapter(quickContacts.adapter = new ContactListAdapter((ThemedActivity) quickContacts.getActivity(), quickContacts));
        quickContacts.listPresenter = new EmptyStateView(quickContacts.getActivity());
        quickContacts.listPresenter.setView((ViewWrapper) ViewUtil.findView(quickContactsView, R.id.noResultsView));
        quickContacts.visibilityAnimation = AppPreferences.getInstance().showFavsTipPref;
        quickContacts.listAnimation = (ViewFactory) quickContactsView.findViewById(R.id.favsHint);
        quickContacts.listAnimation.getVisibileAnimationDelegate().setAnimationEnabled(false);
        quickContacts.emptyAnimation = (ViewFactory) quickContactsView.findViewById(R.id.favsHintInner);
        quickContacts.emptyAnimation.getVisibileAnimationDelegate().setAnimationEnabled(false);
        quickContacts.emptyButton = (BaseButton) quickContactsView.findViewById(R.id.gotIt);
        quickContacts.emptyButton.setOnClickListener(quickContacts);
        quickContacts.springView = App.app.createSpring();
        AppSpring quickContactsSpring = quickContacts.springView;
        quickContactsSpring.clamping = true;
        quickContactsSpring.addListener(quickContacts);
        // BoundsUpdater gets the quick-contacts view, with canFadeIn and showEmptyView as its two
        // callbacks, and is started at once.
        new BoundsUpdater(quickContactsView, () -> quickContacts.canFadeIn(), () -> quickContacts.showEmptyView()).start();

        // Touch targets are added only for the inline buttons, the to-text button and the search
        // done button; the two floating copies are added as views only.
        layoutHelper().setContainer(ViewUtil.findView(viewWrapper, R.id.toText_Send))
            .addView(toTextButton).addTouchTarget(toTextButton)
            .addView(sendButtonLeft).addTouchTarget(sendButtonLeft)
            .addView(floatingSendButtonLeft)
            .addView(doneButtonSend).addTouchTarget(doneButtonSend)
            .addView(floatingDoneButton)
            .addView(searchDoneButton).addTouchTarget(searchDoneButton);

        // Pairs with onDestroy. Without that call the bus keeps a reference to this panel.
        App.getBus().register(this, false, 0);
    }

    /**
     * Null until layoutHelper first runs, so read it through that method.
     */
    public TouchTargetHelper touchTargets;

    /** Larger touch areas for the small buttons of the recipient row; created on first use. */
    public TouchTargetHelper layoutHelper() {
        if (touchTargets == null) {
            touchTargets = new TouchTargetHelper(null);
        }
        return touchTargets;
    }

    /**
     * Appends the picked contacts to the shared list, closes the search bar and reloads the send
     * area and its text. It then scrolls the chip row to the chip of the last added contact.
     */
    public void addContacts(RecipientList contacts) {
        this.contacts.addAll(contacts);
        searchPanelController.setOpen(false, sendPanelController);
        conversation.reloadSendArea();
        conversation.getSendText().refresh();
        // Here contacts is the parameter, not the field, so the chip that is looked up belongs to
        // the last entry of this batch.
        Contact addedContact = contacts.getOrEmpty(contacts.size() - 1);
        final ContactViewHolder2 holder = sendPanelController.findChipFor(addedContact);
        if (holder != null) {
            final Task scrollTask = () -> {
                sendPanelController.scrollToChip(holder);
            };
            // If the chip's right edge is still 0, the scroll is handed to a BoundsUpdater;
            // otherwise it runs at once.
            if (holder.view.getRight() == 0) {
                new BoundsUpdater(holder.view, null, scrollTask).start();
            }
            else {
                scrollTask.run();
            }
        }
    }

    /**
     * Does nothing before bind. The spring value is read before settle() so the decision uses
     * the value from before settling. Visible=true locks layout so the floating state cannot flip
     * while the floating copies are hidden.
     */
    public void updateRecipientsView(boolean visible) {
        if (leftButtonsAnimator == null) {
            return;
        }
        double value = leftButtonsAnimator.spring.value;
        leftButtonsAnimator.settle(true);
        // The lock and the floating copies change only when the spring was exactly 1 before
        // settling; any other value leaves layoutLocked as it was.
        if (value == 1) {
            layoutLocked = visible;
            floatingSendButtonLeft.setViewVisibleAnimated(!visible);
            floatingDoneButton.setViewVisibleAnimated(!visible);
        }
    }

    public void showKeyboard() {
        searchPanelController.searchField.showKeyboard();
    }

    /**
     * Picks the branch by comparing the clicked view against stored references, and a view that
     * matches no branch does nothing. The done branch casts the activity to HostActivity.
     */
    @Override
    public void onClick(View v) {
        if (v == toTextButton) {
            startContactPicker();
        }
        else if (v == searchDoneButton || v == doneButtonSend || v == floatingDoneButton) {
            ((HostActivity) getActivity()).onDone();
        }
        else if (v == floatingSendButtonLeft || v == sendButtonLeft || v == sendToFragment) {
            // Any send-side control, whether inline, floating or the send-to area, opens the
            // search bar and reports this through FeedbackUtil.
            searchPanelController.setOpen(true, sendPanelController);
            FeedbackUtil.onSearchOpened();
        }
        else if (v == searchPanelController.clearButton) {
            searchPanelController.setOpen(false, sendPanelController);
        }
    }

    /**
     * Bus handler, registered in bind. Removed, error and queued events enable the chips and the
     * controls that open the search bar, and any other ReminderEvent disables them. The done
     * buttons and toTextButton are not changed.
     */
    public void onEventMainThread(ReminderManager.ReminderEvent event) {
        boolean enabled = event instanceof ReminderManager.ReminderRemovedEvent || event instanceof ReminderManager.MessageErrorEvent ||
                          event instanceof ReminderManager.MessageQueuedEvent;
        RecipientChipController holder = sendPanelController;
        for (int i = 0; i < holder.chipContainer.getChildCount(); i++) {
            View chipView = holder.chipContainer.getChildAt(i);
            Object tag = chipView.getTag();
            // Only children tagged with a ContactViewHolder2 are treated as chips; other children
            // are skipped.
            if (tag instanceof ContactViewHolder2) {
                ContactViewHolder2 contactHolder = ((ContactViewHolder2) tag);
                contactHolder.view.setEnabled(enabled);
                contactHolder.photoView.setEnabled(enabled);
            }
        }
        sendButtonLeft.setEnabled(enabled);
        floatingSendButtonLeft.setEnabled(enabled);
        sendToFragment.setEnabled(enabled);
    }

    /**
     * Floats both button pairs when the chip scroll view reaches past the left edge of the inline
     * send button. Example: a scroll view with left 16 and measured width 300 ends at 316. If the
     * send button's left edge is 280, then 316 > 280 and both pairs float. An end of 280 or less
     * keeps them inline.
     */
    @Override
    public void onGlobalLayout() {
        if (layoutLocked) {
            return;
        }
        int scrollViewEnd = sendPanelController.chipScrollView.getLeft() + sendPanelController.chipScrollView.getMeasuredWidth();
        int sendLeftStart = sendButtonLeft.getLeft();
        boolean scrollViewGoesBehind = scrollViewEnd > sendLeftStart;
        leftButtonsAnimator.setFloating(scrollViewGoesBehind);
        rightButtonsAnimator.setFloating(scrollViewGoesBehind);
    }

    public void onDestroy() {
        quickContactsController.onDetachView();
        App.getBus().unregister(this);
    }

    /**
     * Setting the adapter to null and then back to the same adapter makes the ListView rebuild its
     * rows.
     */
    public void refreshQuickContacts() {
        ListViewFragment v = quickContactsController;
        v.listView.setAdapter(null);
        v.listView.setAdapter(v.adapter);
    }

    /**
     * Returns true when it used the back press. With search open, it hides the keyboard if
     * isBelowScreenThreshold holds for the quick-contacts view; otherwise it closes search only
     * when at least one recipient exists. With no recipients, or with search closed, it returns
     * false.
     */
    public boolean onBackPressed() {
        if (searchPanelController.isOpen()) {
            if (ViewUtil.isBelowScreenThreshold(getContext(), quickContactsController.view)) {
                searchPanelController.searchField.hideKeyboard();
                return true;
            }
            else if (contacts.size() > 0) {
                searchPanelController.setOpen(false, sendPanelController);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Opens the row only when the quick-contacts adapter has exactly one row; with zero rows or
     * several rows it does nothing.
     */
    public void updateEmptyState() {
        ListViewFragment c = quickContactsController;
        if (c.adapter.getCount() == 1) {
            c.openItem(0);
        }
    }

    public BaseHorizontalScrollView getRecipientsScroll() {
        return sendPanelController.chipScrollView;
    }

    public void hide() {
        // Returns without effect before bind.
        if (sendToFragment == null) { return; }
        sendToFragment.setViewVisibleAnimated(false);
        floatingSendButtonLeft.setViewVisibleAnimated(false);
        floatingDoneButton.setViewVisibleAnimated(false);
    }

    public boolean isPickingRecipients() {
        return searchPanelController != null && searchPanelController.isOpen();
    }

    /**
     * Request code 1319 must match the check in onActivityResult.
     */
    public void startContactPicker() {
        IntentLauncher launcher = (IntentLauncher) ResultRegistry.instance.launcherFor(getActivity());
        launcher.forResult = true;
        launcher.setRequestCode(1319);
        Intent intent = PickContactsActivity.createPickRecipientsIntent(getContext());
        launcher.launch(intent);
    }

    /**
     * Runs after bind. The chip controller, search bar and this panel all hold the same list
     * object, so changes through one are seen by all.
     */
    public void restoreState(Bundle savedInstanceState, RecipientList recipients) {
        this.contacts = recipients;
        RecipientChipController chipController = sendPanelController;
        chipController.recipients = recipients;
        // Registers the chip controller as a listener on the list, then builds chips for the
        // entries already in it.
        chipController.recipients.addListener(chipController);
        chipController.updateChips();
        ComposeBar searchBar = searchPanelController;
        searchBar.recipients = recipients;
        // savedInstanceState must be non-null. A bundle without the searchField key sets the text
        // to null.
        searchBar.searchField.setText(savedInstanceState.getString("searchField", null));
        quickContactsController.restoreState(savedInstanceState);
        // If no searchShowing flag was saved, the search bar opens only when there are no
        // recipients: an empty list opens it, and a list of one keeps it closed.
        boolean showSearch = savedInstanceState.containsKey("searchShowing") ?
                                savedInstanceState.getBoolean("searchShowing", true) : recipients.isEmpty();
        searchPanelController.setOpen(showSearch, sendPanelController);
    }

    /**
     * initLoader returns the loader with id 0, creating it if it does not exist yet. Only a
     * changed query resets the loader's text and pattern and signals a content change, so the same
     * text again causes no reload.
     */
    public void onSearchTextChanged(Editable searchQuery) {
        ListViewFragment quickContacts = this.quickContactsController;
        String query = searchQuery.toString();
        ContactSearchLoader loader = (ContactSearchLoader) quickContacts.getLoaderManager().initLoader(0, null, quickContacts);
        if (!TextUtils.equals(loader.query, query)) {
            String previousQuery = loader.query;
            loader.query = query;
            // Pattern.quote makes the typed text match literally, so a.b matches only a.b and not
            // aXb. Case is ignored.
            loader.pattern = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(query), java.util.regex.Pattern.CASE_INSENSITIVE);
            loader.onContentChanged();
        }
        quickContacts.fadeEnabled = !TextUtils.isEmpty(query);
    }

    /**
     * If this removes the last recipient, the search bar reopens.
     */
    public void removeContact(Contact contact) {
        contacts.removeRecipient(contact);
        conversation.reloadSendArea();
        if (contacts.size() == 0) {
        	searchPanelController.setOpen(true, sendPanelController);
        }
    }

    /**
     * Handles only request code 1319 together with RESULT_OK, so a cancelled picker returns false
     * even for that code. The picked contacts are turned into a RecipientList using the
     * addMobileOnlyPref value and are added 400 ms later through the root view.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        boolean handled = requestCode == 1319;
        if (handled) {
            final RecipientList list = MessageDatabase.getInstance().contacts.createRecipientList(PickContactsActivity.getPickedContacts(data), AppPreferences.getInstance().addMobileOnlyPref.getValue());
            rootView.postDelayed(() -> addContacts(list), 400);
        }
        return handled;
    }
}
