/*
 * Checks that the main list's "What's new" item leads to a change log page drawn in the theme's
 * colours. The test points the app at a local server through a system property and opens the menu
 * item. It then fetches the URL the change log activity's WebView was told to load. The page must
 * carry the change list and a style built from the bg and text query parameters. startServers sets
 * the property before any activity is built, and stopServers clears it and closes the servers
 * after each test.
 */
package com.qualezo.lib.ui.settings.sections.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupMenu;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppInfo;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.main.MainActivity;
import com.qualezo.servers.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job: "What's new" in the list's menu shows this version's change log page, in the theme's colours. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLogTest {
    private LocalServers servers;

    @Before
    public void startServers() throws Exception {
        servers = new LocalServers(0);
        System.setProperty(AppInfo.SERVER_PROPERTY, servers.getUrl());
    }

    @After
    public void stopServers() throws Exception {
        System.clearProperty(AppInfo.SERVER_PROPERTY);
        servers.close();
    }

    @Test
    public void whatsNewShowsThisVersionsChangesInTheThemesColours() throws Exception {
        TestApp.installed();
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list.toolbar.overflowButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.whats_new_menu_item));
        // The menu item starts ChangeLogActivity, which the test builds from that intent.
        Intent open = shadowOf(list).getNextStartedActivity();
        ChangeLogActivity changeLog = Robolectric.buildActivity(ChangeLogActivity.class, open).setup().get();
        // Under Robolectric the WebView only records the URL it was given, so the test fetches the
        // page itself over HTTP.
        String url = shadowOf(changeLog.webView).getLastLoadedUrl();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        String page;
        try (InputStream in = connection.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page is passed as the failure message so a mismatch shows what was served.
        assertTrue(page, page.contains("What's new in 4.22") && page.contains("<li>Hold the voice button"));
        // Drawn in the theme's colours that the app passes: text that stands apart from its background.
        Uri asked = Uri.parse(url);
        // The two colours must differ, and the page must embed both as background and text colour:
        // bg=ffffff and text=000000 must give "background:#ffffff;color:#000000".
        assertNotEquals(asked.getQueryParameter("bg"), asked.getQueryParameter("text"));
        assertTrue(page, page.contains("background:#" + asked.getQueryParameter("bg") + ";color:#"
                + asked.getQueryParameter("text")));
    }
}
