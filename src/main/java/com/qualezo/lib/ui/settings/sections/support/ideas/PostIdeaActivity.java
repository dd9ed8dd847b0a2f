/*
 * Hosts the post-idea screen: a toolbar plus an IdeaPostFragment whose view is set up on the main
 * layout. onDestroy stops the fragment's idea API and unregisters its pager from the bus before
 * the base teardown. updateStyle finishes the screen through this activity's IntentLauncher from
 * ResultRegistry, marking it waiting first, just as ContactUsActivity does.
 */
package com.qualezo.lib.ui.settings.sections.support.ideas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.IdeaPostFragment;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.ThemedActivity;

public class PostIdeaActivity extends ThemedActivity {

    public IdeaPostFragment postIdeaItem;

    public static Intent createIntent(Context context) {
        return new Intent(context, PostIdeaActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_support_post_idea_activity);
        ActionModeMenu toolbarHolder = getContentHelper().getActionMenu();
        toolbarHolder.title.setText(R.string.settings_support_post_idea_title);
        // Uses the same numeric toolbar style as ContactUsActivity.
        toolbarHolder.setStyle(101);
        toolbarHolder.build();
        postIdeaItem = new IdeaPostFragment(this);
        postIdeaItem.setupView(getMainLayout());
    }

    @Override
    public void onDestroy() {
        // The fragment's parts are stopped before super.onDestroy, so they are shut down while the
        // base activity has not yet been torn down.
        IdeaPostFragment item = postIdeaItem;
        item.ideaApi.stop();
        item.pager.unregisterFromBus();
        super.onDestroy();
    }

    @Override
    public void updateStyle() {
        // The registry entry must be an IntentLauncher, or this cast fails. waiting is set before
        // finishing.
        IntentLauncher launcher = (IntentLauncher) ResultRegistry.instance.forActivity(this);
        launcher.waiting = true;
        launcher.finishWithResult();
    }
}
