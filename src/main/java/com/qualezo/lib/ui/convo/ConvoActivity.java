/*
 * Runs the conversation screen by wiring an inherited conversation controller, a ConvoPanel
 * presenter and result launchers from ResultRegistry. The constructor registers a boolean "unlock"
 * bundle state. onCreate prepares the incoming bundle, attaches the controller, restores its
 * state, sets up the window and hooks a WebViewClientHelper onto the message list and send area.
 * Back presses go to the panel first, then the controller, and otherwise close the activity
 * through a launcher with finishCaller set. onResume marks the conversation read and handles the
 * one-time keyguard dismissal, whose flag onWindowFocusChanged clears.
 */
package com.qualezo.lib.ui.convo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.BooleanBundleState;
import com.qualezo.lib.BundleStateRegistry;
import com.qualezo.lib.ConvoPanel;
import com.qualezo.lib.HostActivity;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.Item;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.ResultListener;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.WebViewClientHelper;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.integration.ContentSpec;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;

public class ConvoActivity extends HostActivity implements WebViewClientHelper.Listener, ResultListener {

    /**
     * Registered with the inherited bundle-state registry in the constructor; onResume resets it
     * to false after acting on it, so later resumes skip the keyguard step.
     */
    public BooleanBundleState unlockState;
    public ConvoPanel presenter;

    public ConvoActivity() {
        BundleStateRegistry bundleStates = getBundleStates();
        unlockState = new BooleanBundleState("unlock", false);
        bundleStates.states.add(unlockState);
    }

    @Override
    public boolean usesAlternateExit() {
        // A standalone controller makes close() take the alternate launcher instead of the regular
        // one.
        return convoController.isStandalone();
    }

    @Override
    public ConvoPanel createPanel(BaseFrameLayout container) {
        // Kept in a field because handleActivityResult and handleBack call it, so those rely on
        // createPanel having run first.
        presenter = new ConvoPanel(this, getContentRoot(), convoController);
        presenter.attach(container);
        return presenter;
    }

    @Override
    public int getDisplayWidth() {
        return ViewUtil.getScreenWidth(this);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode) {
        // The && short-circuits, so the presenter only sees the result when the controller handled
        // it and returned true.
        return convoController.handleActivityResult(requestCode, resultCode) && presenter.handleResult();
    }

    @Override
    public boolean handleBack() {
        if (presenter.consumeBack()) return true;

        return convoController.handleBack();
    }

    @Override
    public void closeDefault() {
        // Unlike close(), this path always uses the regular launcher, whatever usesAlternateExit
        // says.
        convoController.prepareToFinish();
        IntentLauncher launcher = (IntentLauncher) ResultRegistry.instance.getLauncher(this);
        launcher.finishCaller = true;
        launcher.finishWithResult();
    }

    @Override
    public void onBackPressed() {
        // When nothing consumes the back press, the activity closes through close() rather than
        // the default back handling.
        if (handleBack()) return;

        close();
    }

    @Override
    public void onCreate(Bundle state) {
        // The prepared bundle goes both to super.onCreate and to the controller's restoreState, so
        // both read the same values.
        state = prepareState(state);
        super.onCreate(state);
        convoController.attach(getContentRoot());
        convoController.restoreState(state);
        convoController.setupWindow(getWindow(), convoController.isStandalone());
        ((ParentHost) findViewById(R.id.messageListAndSendArea)).addTouchListener(new WebViewClientHelper(getViewContext(), this, convoController.getSendArea().getInputView()));
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        convoController.onPostResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The conversation on screen is read.
        MessageDatabase.getInstance().markConvoRead(convoController.getConversationId(), null);
        // dismiss the keyguard only once, when the activity was opened with the unlock extra
        if (unlockState.value) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            // Cleared so that a later onResume does not add the flag again.
            unlockState.value = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Removed once the window gains focus, so the dismiss flag is only on the window for
            // the first appearance.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    public void onResult(Item item) {
        // Results that arrive while the activity is closing are dropped.
        if (isClosing()) return;
        convoController.onItemResult();
    }

    @Override
    public void close() {
        convoController.prepareToFinish();
        IntentLauncher launcher = (IntentLauncher) (usesAlternateExit() ? ResultRegistry.instance.getAlternateLauncher(this) : ResultRegistry.instance.getLauncher(this));
        launcher.finishCaller = true;
        launcher.finishWithResult();
    }

    public static Intent newIntent(Context context, boolean newMessageMode, RecipientList participants, ArrayList<ContentSpec> content, boolean forceKeyboard, long initMsgId, boolean unlock) {
        Intent intent = new Intent(context, ConvoActivity.class);
        intent.putExtra("newMessageMode", newMessageMode);
        // Participants travel as bytes produced by Logger2.toBytes. Null participants or content
        // are left out of the intent, while the boolean and long extras are always written.
        if (participants != null)
            intent.putExtra("participants", Logger2.toBytes(participants));
        if (content != null)
            intent.putExtra("content", content);
        intent.putExtra("forceKeyboard", forceKeyboard);
        intent.putExtra("initMsgId", initMsgId);
        intent.putExtra("unlock", unlock);
        return intent;
    }

    /**
     * Both lifecycle callbacks are required by an implemented interface and deliberately do
     * nothing.
     */
    @Override
    public void onStarted() {
    }

    @Override
    public void onStopped() {
    }
}
