package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualezo.lib.ui.settings.sections.support.SettingsSupportActivity;
import com.qualezo.lib.ui.settings.sections.support.ideas.PostIdeaActivity;
import com.qualezo.servers.SupportServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 47: the support screen searches the help articles and the forum's ideas of the support server. */
@RunWith(RobolectricTestRunner.class)
public class SupportScreenSearchTest {
    private SupportServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new SupportServerStandIn(0);
        System.setProperty(AppInfo.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(AppInfo.SERVER_PROPERTY);
        UserSession.instance.user = null;
        UserSession.instance.accessToken = null;
        server.close();
    }

    /**
     * The ids a panel's list shows once it holds {@code count} rows (waits up to 10 s for the server;
     * the clock moves on too, as idea searches wait 800 ms before they go).
     */
    private static List<Long> shown(SupportSearchView panel, int count) throws InterruptedException {
        // The list is emptied first (posted), so the earlier rows are never taken for the answer.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 1000 && panel.adapter.items.size() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        List<Long> ids = new ArrayList<>();
        for (BaseArticle item : panel.adapter.items) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    public void helpSearchKeepsMatchingPublishedArticlesAndIdeasSearchAsksTheServer() throws Exception {
        SettingsSupportActivity activity = Robolectric.buildActivity(SettingsSupportActivity.class).setup().get();
        SupportSearchView help = activity.uservoiceItem.holder.ideaList.ideaAdapter;
        SupportSearchView ideas = activity.uservoiceItem.holder.voteHolder.ideaAdapter;

        // Opening lists every published article, newest first (the server's draft is left out),
        // and the ideas that are not declined, most votes first.
        assertEquals(List.of(3L, 2L, 1L), shown(help, 3));
        assertEquals(List.of(12L, 11L), shown(ideas, 2));

        // Help searches run on the device over the fetched list: "backup" is in article 1's text
        // (and in the draft's title).
        help.searchText.setText("backup");
        assertEquals(List.of(1L), shown(help, 1));
        HelpArticle found = (HelpArticle) help.adapter.items.get(0);
        assertTrue(found.getText(), found.getText().contains("Backup"));
        help.searchText.setText("colours theme");
        assertEquals(List.of(3L), shown(help, 1));

        // Idea searches go to the server, which answers only the ideas holding the words.
        ideas.searchText.setText("widget");
        assertEquals(List.of(11L), shown(ideas, 1));
        assertEquals("Dark theme for the widget", ((ForumSuggestion) ideas.adapter.items.get(0)).getTitle());
    }

    /** Posting an idea needs a signed-in user (the sign-in stand-in never gives one, so the test sets it). */
    @Test
    public void signedInUserPostsAnIdeaAndFindsIt() throws Exception {
        UserSession.instance.user = "tester";
        UserSession.instance.accessToken = new AccessToken();
        PostIdeaActivity post = Robolectric.buildActivity(PostIdeaActivity.class).setup().get();
        post.postIdeaItem.titleField.setText("  Bigger emoji ");
        post.postIdeaItem.descriptionField.setText("Let me pick the emoji size.");
        post.postIdeaItem.onSubmit(null);
        for (int i = 0; i < 1000 && !post.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(post.isFinishing());

        SettingsSupportActivity support = Robolectric.buildActivity(SettingsSupportActivity.class).setup().get();
        SupportSearchView ideas = support.uservoiceItem.holder.voteHolder.ideaAdapter;
        assertEquals(3, shown(ideas, 3).size());
        ideas.searchText.setText("emoji");
        List<Long> found = shown(ideas, 1);
        assertEquals(1, found.size());
        ForumSuggestion idea = (ForumSuggestion) ideas.adapter.items.get(0);
        assertEquals("Bigger emoji", idea.getTitle());
        assertEquals("Let me pick the emoji size.", idea.getBody().toString());
        assertEquals(1, idea.voteCount);
    }
}
