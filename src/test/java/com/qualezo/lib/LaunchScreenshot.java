package com.qualezo.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.qualezo.servers.LocalServers;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launch harness (not a test of the suite): starts the app as the host does, through the
 * Application named in the manifest and ui.main.MainActivity (and the screen it hands over to),
 * lets the main looper run, and draws the window to target/screenshot.png. MainActivity is looked up by name so that this file
 * compiles while it does not; the run is skipped until it does. The server stand-ins run behind the
 * app's server setting meanwhile (LocalServers), as the app's server address needs them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreenshot {
    public static final String MAIN_ACTIVITY = "com.qualezo.lib.ui.main.MainActivity";

    private static LocalServers servers;

    /** Before the Application starts, as the app may call its servers from its start on. */
    @BeforeClass
    public static void startServers() throws Exception {
        servers = new LocalServers(0);
        System.setProperty(AppInfo.SERVER_PROPERTY, servers.getUrl());
    }

    @AfterClass
    public static void stopServers() throws Exception {
        System.clearProperty(AppInfo.SERVER_PROPERTY);
        servers.close();
    }

    @Test
    public void launchAndDraw() throws Exception {
        Class<? extends Activity> activityClass = mainActivityClass();
        Assume.assumeTrue(MAIN_ACTIVITY + " is not built yet", activityClass != null);

        // As on a device: an activity that finishes in onCreate is not started; the screen it
        // hands over to (the initial sync, on a first start) is the one shown.
        Activity activity = Robolectric.buildActivity(activityClass).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (activity.isFinishing() && next != null) {
            Class<? extends Activity> nextClass =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(nextClass, next).setup().visible().get();
        } else {
            activity = Robolectric.buildActivity(activityClass).setup().visible().get();
        }
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));

        File out = new File("target/screenshot.png");
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> mainActivityClass() {
        try {
            return (Class<? extends Activity>) Class.forName(MAIN_ACTIVITY);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
