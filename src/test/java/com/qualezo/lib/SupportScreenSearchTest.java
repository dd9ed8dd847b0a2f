package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.cung.gintext.hollow.R;

import com.qualezo.lib.ui.settings.sections.support.SettingsSupportActivity;
import com.qualezo.lib.ui.settings.sections.support.ideas.PostIdeaActivity;
import com.qualezo.servers.SupportServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The support screen searches the help articles and the forum's ideas of the support server. */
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
     * Runs the main looper until done holds (waits up to 10 s for the server; the clock moves on
     * too, as idea searches wait 800 ms before they go).
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return done.getAsBoolean();
    }

    /** The ids a panel's list shows once it holds {@code count} rows. */
    private static List<Long> shown(SupportSearchView panel, int count) throws InterruptedException {
        // The list is emptied first (posted), so the earlier rows are never taken for the answer.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> panel.adapter.items.size() == count);
        List<Long> ids = new ArrayList<>();
        for (BaseArticle item : panel.adapter.items) {
            ids.add(item.id);
        }
        return ids;
    }

    /** The ideas searched for "widget", one row, laid out on a 320 x 480 screen. */
    private static View widgetIdea(SupportSearchView ideas) throws InterruptedException {
        ideas.searchText.setText("widget");
        shown(ideas, 1);
        return laidOut(ideas);
    }

    /** The panel's list laid out on a 320 x 480 screen. */
    private static View laidOut(SupportSearchView panel) {
        View list = (View) panel.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list;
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

    /**
     * Next lists the ideas like the title, with a button below them that posts the new idea; posting
     * asks the user to sign in to the forum with an e-mail and a name; so does a vote.
     */
    @Test
    public void userSignsInPostsAnIdeaFindsItAndVotes() throws Exception {
        PostIdeaActivity post = Robolectric.buildActivity(PostIdeaActivity.class).setup().get();
        post.postIdeaItem.titleField.setText("  Bigger emoji ");
        post.postIdeaItem.descriptionField.setText("Let me pick the emoji size.");
        TestApp.tap(post.findViewById(R.id.nextButton));
        View similar = post.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> TestApp.showsText(similar, Button.class, "Post a new idea")));
        TestApp.tap(post.findViewById(R.drawable.notification_tile_bg));
        shadowOf(Looper.getMainLooper()).idle();
        SupportSignInFragment signIn = (SupportSignInFragment) post.getSupportFragmentManager()
                .findFragmentByTag(SupportSignInFragment.class.getName());
        signIn.emailField.setText("ann@example.org");
        signIn.nameField.setText("Ann");
        signIn.okButton.performClick();
        assertTrue(TestApp.idleUntil(10000, post::isFinishing));
        assertEquals("ann@example.org", server.ideas.get(3).author);

        SettingsSupportActivity support = Robolectric.buildActivity(SettingsSupportActivity.class).setup().get();
        SupportSearchView ideas = support.uservoiceItem.holder.voteHolder.ideaAdapter;
        assertEquals(3, shown(ideas, 3).size());
        ideas.searchText.setText("emoji");
        assertEquals(1, shown(ideas, 1).size());
        ForumSuggestion idea = (ForumSuggestion) ideas.adapter.items.get(0);
        assertEquals("Bigger emoji", idea.getTitle());
        assertEquals("Let me pick the emoji size.", idea.getBody().toString());
        assertEquals(1, idea.voteCount);

        // A vote on another idea (the signed-in user's first) raises its count by one.
        View list = widgetIdea(ideas);
        list.findViewById(R.id.rowFavorite).performClick();
        assertTrue(TestApp.idleUntil(10000, () -> server.ideas.get(0).votes == 13));
        assertTrue(TestApp.idleUntil(10000, () -> ((ForumSuggestion) ideas.adapter.items.get(0)).voteCount == 13));
    }

    /** A vote on a like idea while posting counts on its row, and tells of no posted idea. */
    @Test
    public void voteWhilePostingCountsOnTheRow() throws Exception {
        PostIdeaActivity post = Robolectric.buildActivity(PostIdeaActivity.class).setup().get();
        post.postIdeaItem.titleField.setText("widget");
        TestApp.tap(post.findViewById(R.id.nextButton));
        SupportSearchView similar = post.postIdeaItem.pager;
        assertEquals(List.of(11L), shown(similar, 1));
        TestApp.tap(laidOut(similar).findViewById(R.id.rowFavorite));
        shadowOf(Looper.getMainLooper()).idle();
        SupportSignInFragment signIn = (SupportSignInFragment) post.getSupportFragmentManager()
                .findFragmentByTag(SupportSignInFragment.class.getName());
        signIn.emailField.setText("ann@example.org");
        signIn.nameField.setText("Ann");
        TestApp.tap(signIn.okButton);
        assertTrue(TestApp.idleUntil(10000, () -> server.ideas.get(0).votes == 13));
        assertTrue(TestApp.idleUntil(10000, () -> ((ForumSuggestion) similar.adapter.items.get(0)).voteCount == 13));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(post.isFinishing());
    }

    /** A vote taken back stays taken back: the idea's star is off when the screen opens again, and a tap votes anew. */
    @Test
    public void voteTakenBackCanBeGivenAgain() throws Exception {
        // A vote (the first asks the user to sign in), the vote taken back, a vote again: each on the screen opened anew.
        for (int votes : new int[] {13, 12, 13}) {
            SettingsSupportActivity support = Robolectric.buildActivity(SettingsSupportActivity.class).setup().get();
            SupportSearchView ideas = support.uservoiceItem.holder.voteHolder.ideaAdapter;
            shown(ideas, 2);
            View list = widgetIdea(ideas);
            TestApp.tap(list.findViewById(R.id.rowFavorite));
            shadowOf(Looper.getMainLooper()).idle();
            SupportSignInFragment signIn = (SupportSignInFragment) support.getSupportFragmentManager()
                    .findFragmentByTag(SupportSignInFragment.class.getName());
            if (signIn != null) {
                signIn.emailField.setText("ann@example.org");
                signIn.nameField.setText("Ann");
                TestApp.tap(signIn.okButton);
            }
            assertTrue(TestApp.idleUntil(10000, () -> server.ideas.get(0).votes == votes));
        }
    }
}
