/*
 * Shows the change log in a web view, loading a URL built from the app version, the installer
 * package and the current theme colors. onCreate builds the action bar with a progress button
 * whose view comes from create; loadingIndicator then holds that view. setLoading starts the
 * spinner before the page loads and stops and hides it when onPageFinished or onReceivedError
 * arrives. Back presses step through web history first, and a theme change finishes the activity
 * with a result through the launcher registered for it.
 */
package com.qualezo.lib.ui.settings.sections.about;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.AppInfo;
import com.qualezo.lib.ButtonSpec;
import com.qualezo.lib.DensityUtil;
import com.qualezo.lib.DrawableHost;
import com.qualezo.lib.ErrorDialog;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.WebChromeListener;
import com.qualezo.lib.WebViewListener;
import com.qualezo.lib.WebViewClientHelper;
import com.qualezo.lib.ui.common.WorldWideWebView;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.main.App;

public class ChangeLogActivity extends ThemedActivity implements WebViewListener, WebViewClientHelper.Listener, WebChromeListener {

    public WorldWideWebView webView;
    public ViewWrapper loadingIndicator;

    /**
     * The boolean is carried in the "wdb" extra, which usesAlternateStyle reads back, defaulting
     * to false when the extra is missing.
     */
    public static Intent newIntent(Context context, boolean usesAlt) {
        Intent intent = new Intent(context, ChangeLogActivity.class);
        intent.putExtra("wdb", usesAlt);
        return intent;
    }

    @Override
    public boolean usesAlternateStyle() {
        return getLaunchArgs().intent.getBooleanExtra("wdb", false);
    }

    @Override
    public void onThemeChanged() {
        ((IntentLauncher) ResultRegistry.instance.forActivity(this)).finishWithResult();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        updateStyle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_changelog_activity);
        ActionModeMenu menu = getContentHelper().getActionModeMenu();
        // Passing this to the spec ties the progress button to the create method below, which
        // builds its view.
        menu.addButton(ButtonSpec.create(R.id.progress, this), true);
        menu.setStyle(usesAlternateStyle() ? 101 : ActionModeMenu.STYLE_UP);
        menu.titleView.setText(R.string.settings_change_log_title);
        menu.build();
        // This must come before setLoading, which casts and dereferences loadingIndicator.
        loadingIndicator = (ViewWrapper) menu.getButton(R.id.progress);
        setLoading(true);
        getMainLayout().addTouchListener(new WebViewClientHelper(asContext(), this, null));
        webView = (WorldWideWebView) findViewById(R.id.webview);
        // Built-in zoom controls are turned off for the change log page.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setListener(this);
        webView.loadUrl(
            AppInfo.buildChangeLogUrl(
                App.app.getVersionName(),
                App.app.getInstallerPackageName(),
                ThemeManager.getInstance().getScreenBackground(),
                ThemeManager.getInstance().getTextDarkGray(),
                ThemeManager.getInstance().settings.getPrimary().primaryColor,
                ThemeManager.getInstance().settings.getPrimary().iconColor
            )
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.stopLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cookie sync is stopped here and restarted in onResume, so it runs only while the
        // activity is in the foreground.
        webView.stopCookieSync();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.startCookieSync();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        setLoading(false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ErrorDialog dlg = new ErrorDialog(this);
        // The web view's error description becomes the dialog message.
        dlg.views.message.setText(description);
        dlg.icon = 1;
        dlg.show();
        // The spinner is cleared on failure as well as on a finished page.
        setLoading(false);
    }

    @Override
    public boolean onSwipe(int xInterval, int yInterval) {
        return true;
    }

    @Override
    public ViewWrapper create(ButtonSpec spec, ViewFactory factory) {
        int res = spec.id;
        BaseImageView imageView = (BaseImageView) factory.inflate(R.layout.settings_changelog_loading_progress);
        int color = ThemeManager.getInstance().settings.getPrimary().iconColor;
        DrawableHost indicator = new DrawableHost(this, imageView.getView());
        // Every size is converted from dp to pixels, so the indicator scales with screen density.
        indicator.configure(
            DensityUtil.dpToPx(48),
            DensityUtil.dpToPx(48),
            DensityUtil.dpToPx(6),
            DensityUtil.dpToPx(1),
            0.0f,
            0.0f
        );
        // A single color, the theme's icon color, is passed as the indicator's color list.
        indicator.animation.setColors(new int[] {color});
        indicator.animation.startAngle = 0;
        imageView.setImageDrawable(indicator);
        getActionBarDelegate().withTag(imageView);
        return imageView;
    }

    public final void setLoading(boolean show) {
        BaseImageView loadingIndicatorView = (BaseImageView) loadingIndicator;
        // This cast works only because create installed a DrawableHost as the indicator's
        // drawable.
        DrawableHost drawable = (DrawableHost) loadingIndicatorView.getDrawable();
        if (show) {
            drawable.start();
        } else {
            drawable.stop();
        }
        loadingIndicator.setViewVisible(show);
    }
}
