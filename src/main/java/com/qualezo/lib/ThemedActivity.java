/*
 * Base activity that themes itself and its views and fans out lifecycle events. Before
 * super.onCreate it gives saved state to the plugin registry, requests the overlay window features
 * and applies the ThemeManager theme and window style. It also registers a weak reference to
 * itself as a theme listener, which onDestroy removes, and a theme change recreates the activity
 * unless it is finishing or destroyed. Both onCreateView overloads first try createCustomView,
 * which builds the app's view classes from the tag name. Pause, resume and permission results go
 * to registries created on first registration, and helpers are looked up or built on first use,
 * then cached.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.facebook.R;
import com.qualezo.lib.ui.common.SendText;
import com.qualezo.lib.ui.common.SimpleScrollView;
import com.qualezo.lib.ui.common.WorldWideWebView;
import com.qualezo.lib.ui.common.base.BaseAbsoluteLayout;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.ui.common.base.BaseCardView;
import com.qualezo.lib.ui.common.base.BaseCheckBox;
import com.qualezo.lib.ui.common.base.BaseConstraintLayout;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.common.base.BaseHorizontalScrollView;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.ui.common.base.BaseListView;
import com.qualezo.lib.ui.common.base.BaseRadioButton;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.common.base.BaseRelativeLayout;
import com.qualezo.lib.ui.common.base.BaseSwitch;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.common.base.BaseView;
import com.qualezo.lib.ui.common.dialog.FrameLayoutWithMaxSize;
import com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground;
import com.qualezo.lib.ui.common.plus.emojis.EmojisView;
import com.qualezo.lib.ui.common.sendarea.PlusPanelButton;
import com.qualezo.lib.ui.common.sendarea.RhsButton;
import com.qualezo.lib.ui.common.sendarea.SignatureText;
import com.qualezo.lib.ui.common.widgets.coverflow.CoverFlow;
import com.qualezo.lib.ui.convo.BubbleView;
import com.qualezo.lib.ui.convo.MessageListView;
import com.qualezo.lib.ui.convo.RowLayout;
import com.qualezo.lib.ui.convo.TimestampView;
import com.qualezo.lib.ui.convolist.FloatingButton;
import com.qualezo.lib.ui.quick.QuickConvoActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class ThemedActivity extends BaseActivity implements ThemeManager.ThemeChangeListener
{
    /**
     * Cached by getMainLayout after the first lookup of the view with id main.
     */
    public ViewFactory mainLayout;
    public ActionBarHelper actionHelper;
    public ActionBarBinder contentHelper;
    /**
     * Set at the start of onDestroy and checked, together with isFinishing, before the activity
     * recreates itself.
     */
    public boolean destroyed = false;
    /**
     * Sees the saved state first in onCreate, and its plugins write into the bundle in
     * onSaveInstanceState.
     */
    public PluginRegistry pluginRegistry = new PluginRegistry();
    /**
     * Taken from the static counter in the instance initializer, so the first instance gets 1, and
     * shown by toString.
     */
    public int instanceId;
    public static int instanceCounter;
    public IntentArgs launchArgs;
    /**
     * Null until the first addLifecycleListener call; onPause and onResume skip it while null.
     */
    public ListenerRegistry<LifecycleListener> lifecycleListeners;
    public SystemBarTintDelegate uiDelegate;
    /**
     * Null until the first addPermissionListener call; results are only forwarded once it exists.
     */
    public ListenerRegistry<PermissionResultListener> permissionListeners;
    public DisplayCutoutHelper displayCutoutHelper;

    /**
     * Builds the helper and calls its onCreate once, on the first call from any path, including
     * getActionBarDelegate and the hook methods.
     */
    public final ActionBarHelper getActionHelper()
    {
        if (this.actionHelper == null)
        {
            this.actionHelper = new ActionBarHelper(this);
            this.actionHelper.onCreate();
        }

        return this.actionHelper;
    }

    /**
     * Relies on the layout having a view with id main, since getMainLayout returns null when none
     * is found.
     */
    public int getContentPaddingTop()
    {
        return getMainLayout().getPaddingTop();
    }

    public StatusBarHost getUiDelegate()
    {
        return uiDelegate;
    }

    public boolean isDestroyedOrFinishing()
    {
        return destroyed || isFinishing();
    }

    public boolean isQuickConvo()
    {
        return this instanceof QuickConvoActivity;
    }

    public PluginRegistry getPluginRegistry()
    {
        return pluginRegistry;
    }

    public boolean isThemeEnabled()
    {
        return !isThemeDisabled();
    }

    /**
     * set with true registers a listener and set with false unregisters it; the registry is built
     * on first use.
     */
    public void addPermissionListener(PermissionResultListener listener)
    {
        if (this.permissionListeners == null)
        {
            this.permissionListeners = new ListenerRegistry<>(2);
        }
        this.permissionListeners.set(listener, true);
    }

    public void removePermissionListener(PermissionResultListener listener)
    {
        // Removing before any listener was added does nothing, because the registry is still null.
        if (this.permissionListeners != null)
        {
            this.permissionListeners.set(listener, false);
        }
    }

    public void removeLifecycleListener(LifecycleListener listener)
    {
        if (this.lifecycleListeners != null)
        {
            this.lifecycleListeners.set(listener, false);
        }
    }

    /**
     * Hook for subclasses: returning true skips the window style in onCreate and the decor
     * background in onAttachedToWindow.
     */
    public boolean isThemeDisabled()
    {
        return false;
    }

    /**
     * Hook: when false, the decor background stays the transparent 0x000000 instead of the theme's
     * screen color.
     */
    public boolean shouldUseThemeColor()
    {
        return true;
    }

    @Override
    public void attachBaseContext(Context newBase)
    {
        // Every context lookup made by the activity goes through ThemeContextWrapper from the very
        // start, because the base context is wrapped here.
        super.attachBaseContext(new ThemeContextWrapper(newBase));
    }

    @Override
    public void onThemeChanged()
    {
        // An activity that is already going away is not recreated. The focus tracker is told
        // before recreate so it can expect the restart.
        if (!isDestroyedOrFinishing())
        {
            ActivityFocusTracker.getInstance().onActivityRecreating((Activity) this);
            recreate();
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode)
    {
        // While an action mode shows, the action bar found in the main layout is moved down by the
        // content's top padding. Example: padding 63 gives translationY 63.
        View actionBar = ThemeManager.getInstance().findActionBar(getMainLayout().getView());
        if (actionBar != null)
        {
            actionBar.setTranslationY(getContentPaddingTop());
        }
        super.onActionModeStarted(mode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The billing helper also sees every result, after the fragment dispatch in super.
        BillingHelper2.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!isThemeDisabled())
        {
            // setBackgroundColor takes ARGB, so 0x000000 has alpha 0 and the decor stays
            // transparent unless the theme color is used.
            int backgroundColor = 0x000000;
            if (shouldUseThemeColor())
            {
                backgroundColor = ThemeManager.getInstance().getScreenBackground();
            }
            getWindow().getDecorView().setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // If the dispatcher throws IllegalStateException, the activity finishes instead of
            // being left on screen.
            getOnBackPressedDispatcher().onBackPressed();
        }
        catch (IllegalStateException ise)
        {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Plugins get the saved state before any other setup, and before super.onCreate restores
        // fragments.
        pluginRegistry.onCreate(savedInstanceState);

        // Window features must be requested before content is added, so these calls come ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        DeviceUtils2.disableMenuKeyOverride();

        // onPostResume calls into uiDelegate, so it must be created here first.
        uiDelegate = SystemBarTintDelegate.create(this);
        uiDelegate.onCreate();

        TypefaceManager.getInstance().applyDensity(this);

        if (shouldApplyActivityTheme())
        {
            ThemeManager.getInstance().applyTheme(getTheme());
        }

        if (isThemeEnabled())
        {
            ThemeManager.getInstance().applyWindowStyle(getWindow());
        }

        // Only on API 18, the theme's windowContentOverlay drawable becomes the content frame's
        // foreground. A NoSuchMethodError from setForeground is swallowed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            View contentView = findViewById(android.R.id.content);
            if (contentView instanceof FrameLayout)
            {
                TypedValue tv = new TypedValue();
                if (getTheme().resolveAttribute(android.R.attr.windowContentOverlay, tv, true) && tv.resourceId != 0)
                {
                    try
                    {
                        ((FrameLayout) contentView).setForeground(getResources().getDrawable(tv.resourceId));
                    }
                    catch (NoSuchMethodError ignored)
                    {
                    }
                }
            }
        }

        // A weak reference keeps ThemeManager's list from holding the activity alive; onDestroy
        // takes the entry out.
        ThemeManager.getInstance().listeners.add(new WeakReference<ThemeManager.ThemeChangeListener>(this));

        // Runs only after the theme, features and window style are set, so the views it creates
        // see them.
        super.onCreate(savedInstanceState);

        // Lets content lay out behind the status and navigation bars, which is why the action bar
        // offset uses the content top padding.
        StreamUtils.setSystemUiFlag(getWindow(), View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, true);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // From Android P, the window may draw into a short-edge display cutout.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Custom classes take priority; null from createCustomView hands the tag to the default
     * inflation.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
    {
        View baseView = createCustomView(name, context, attrs);

        if (baseView == null)
        {
            return super.onCreateView(parent, name, context, attrs);
        }
        else
        {
            return baseView;
        }
    }

    @Override
    public void onDestroy()
    {
        // Set before super.onDestroy, so isDestroyedOrFinishing already returns true while
        // destruction runs.
        this.destroyed = true;
        super.onDestroy();

        // Removes null entries and this activity's own entry from the theme listeners. Other
        // entries, even cleared ones, stay.
        Iterator<WeakReference<ThemeManager.ThemeChangeListener>> i = ThemeManager.getInstance().listeners.iterator();
        while (i.hasNext())
        {
            WeakReference<ThemeManager.ThemeChangeListener> weakRef = i.next();
            if (weakRef == null || weakRef.get() == this)
            {
                i.remove();
            }
        }

        // Only a helper that already exists is destroyed; the null check keeps getActionHelper
        // from building a new one here.
        if (this.actionHelper != null)
        {
            getActionHelper().onDestroy();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (this.lifecycleListeners != null)
        {
            // Listeners hear onPaused after the framework's pause has run.
            this.lifecycleListeners.forEach(ThemedActivity.LifecycleListener::onPaused);
        }
    }

    @Override
    public void onPostResume()
    {
        super.onPostResume();
        this.uiDelegate.onPostResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Built once, on the first resume on API 21 and up, and then passed to the action bar
            // delegate of its activity on every resume.
            if (this.displayCutoutHelper == null)
            {
                this.displayCutoutHelper = new DisplayCutoutHelper(this);
            }
            this.displayCutoutHelper.activity.getActionBarDelegate().withValue(this.displayCutoutHelper);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // FragmentActivity hands the result on to the fragment that asked (bits 16 to 31 of the
        // request code carry its 1-based index).
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (this.permissionListeners != null)
        {
            // Every listener gets every result, whatever the request code, after the fragment
            // dispatch in super.
            this.permissionListeners.forEach(listener -> listener.onPermissionResult(requestCode, permissions, grantResults));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Checked on each resume, so a theme change made while the activity was in the background
        // is picked up.
        ThemeManager.getInstance().refreshIfThemeChanged();

        if (this.lifecycleListeners != null)
        {
            this.lifecycleListeners.forEach(ThemedActivity.LifecycleListener::onResumed);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Each plugin writes its own keys into the bundle after the framework has saved the views.
        for (SaveStatePlugin plugin : pluginRegistry.plugins)
        {
            plugin.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Lets the shared focus tracker know which activity has window focus.
        ActivityFocusTracker.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    /**
     * Picks the alternate or the default launcher from ResultRegistry, depending on
     * usesAlternateStyle, and finishes it with a result. The cast throws if that launcher is not
     * an IntentLauncher.
     */
    public void updateStyle()
    {
        ((IntentLauncher) (usesAlternateStyle() ? ResultRegistry.instance.getAlternateLauncher(this) : ResultRegistry.instance.getLauncher(this))).finishWithResult();
    }

    @Override
    public String toString()
    {
        // Appends instanceId to the short name, so the third instance created ends in 3.
        return ToStringHelper.shortName(this) + this.instanceId;
    }

    public boolean usesAlternateStyle()
    {
        return false;
    }

    public boolean shouldApplyActivityTheme()
    {
        return true;
    }

    public ViewGroup getContentView()
    {
        return findViewById(android.R.id.content);
    }

    public ActionBarBinder getContentHelper()
    {
        if (this.contentHelper == null)
        {
            // Built on the first call around the BaseFrameLayout found by that id; the cast throws
            // if the view there has another type.
            this.contentHelper = new ActionBarBinder(this, (BaseFrameLayout) findViewById(R.drawable.abc_list_selector_background_transition_holo_light));
        }

        return this.contentHelper;
    }

    public IntentArgs getLaunchArgs()
    {
        if (this.launchArgs == null)
        {
            // Built once from getIntent at the first call, so an intent set later is not
            // reflected.
            this.launchArgs = new IntentArgs(getIntent());
        }

        return this.launchArgs;
    }

    public ViewFactory getMainLayout()
    {
        if (this.mainLayout == null)
        {
            // When no view with id main exists yet, this stays null and the lookup is tried again
            // on the next call.
            this.mainLayout = (ViewFactory) findViewById(com.cung.gintext.hollow.R.id.main);
        }

        return this.mainLayout;
    }

    public Context asContext()
    {
        return this;
    }

    /**
     * Returns the action bar helper, creating and starting it on first use.
     */
    public FragmentBuilder getActionBarDelegate()
    {
        return getActionHelper();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs)
    {
        View baseView = createCustomView(name, context, attrs);

        if (baseView == null)
        {
            return super.onCreateView(name, context, attrs);
        }
        else
        {
            return baseView;
        }
    }

    public void addViewHook(RecipientList recipientLayout)
    {
        getActionHelper().addRecipientList(recipientLayout);
    }

    public void addEventHook(ColorItem colorEventListener)
    {
        getActionHelper().addColorItem(colorEventListener);
    }

    /**
     * Copies the intent extras and lays the fragment args over them, so the args win on shared
     * keys. Example: extras {a=1, b=2} and args {b=3} give {a=1, b=3}. With no extras the result
     * holds only the args, or is empty when they are null too.
     */
    public Bundle mergeIntentExtras(Bundle fragmentArgs)
    {
        Bundle intentExtras = ThemedActivity.this.getIntent().getExtras();
        Bundle result = (intentExtras == null) ? new Bundle() : new Bundle(intentExtras);
        if (fragmentArgs != null)
        {
            result.putAll(fragmentArgs);
        }
        return result;
    }

    /**
     * Maps a layout tag to an app view class, or returns null to fall back. Tags are matched by a
     * suffix of a dot plus the simple class name, so any package prefix matches; for example
     * "x.y.BubbleView" builds a BubbleView. Checks run in order and the first match wins.
     */
    public final View createCustomView(String name, Context context, AttributeSet attrs)
    {
        if (name.endsWith(".BaseFrameLayout"))
        {
            return new BaseFrameLayout(context, attrs);
        }
        if (name.endsWith(".BaseLinearLayout"))
        {
            return new BaseLinearLayout(context, attrs);
        }
        if (name.endsWith(".BaseCheckBox"))
        {
            return new BaseCheckBox(context, attrs);
        }
        if (name.endsWith(".BaseTextView"))
        {
            return new BaseTextView(context, attrs);
        }
        if (name.endsWith(".BaseImageView"))
        {
            return new BaseImageView(context, attrs);
        }
        if (name.endsWith(".FloatingButton"))
        {
            return new FloatingButton(context, attrs);
        }
        if (name.endsWith(".FloatingActionButtonBackground"))
        {
            return new FloatingActionButtonBackground(context, attrs);
        }
        if (name.endsWith(".BaseRelativeLayout"))
        {
            return new BaseRelativeLayout(context, attrs);
        }
        if (name.endsWith(".BaseConstraintLayout"))
        {
            return new BaseConstraintLayout(context, attrs);
        }
        if (name.endsWith(".BaseHorizontalScrollView"))
        {
            return new BaseHorizontalScrollView(context, attrs);
        }
        if (name.endsWith(".BaseRecyclerView"))
        {
            return new BaseRecyclerView(context, attrs);
        }
        if (name.endsWith(".BaseAbsoluteLayout"))
        {
            return new BaseAbsoluteLayout(context, attrs);
        }
        if (name.endsWith(".BaseSwitch"))
        {
            return new BaseSwitch(context, attrs);
        }
        if (name.endsWith(".BaseListView"))
        {
            return new BaseListView(context, attrs);
        }
        if (name.endsWith(".BaseEditText"))
        {
            return new BaseEditText(context, attrs);
        }
        if (name.endsWith(".BaseButton"))
        {
            return new BaseButton(context, attrs);
        }
        if (name.endsWith(".BaseRadioButton"))
        {
            return new BaseRadioButton(context, attrs);
        }
        if (name.endsWith(".MessageListView"))
        {
            return new MessageListView(context, attrs);
        }
        if (name.endsWith(".SendText"))
        {
            return new SendText(context, attrs);
        }
        if (name.endsWith(".SignatureText"))
        {
            return new SignatureText(context, attrs);
        }
        if (name.endsWith(".PlusPanelButton"))
        {
            return new PlusPanelButton(context, attrs);
        }
        if (name.endsWith(".RhsButton"))
        {
            return new RhsButton(context, attrs);
        }
        if (name.endsWith(".BubbleView"))
        {
            return new BubbleView(context, attrs);
        }
        if (name.endsWith(".TimestampView"))
        {
            return new TimestampView(context, attrs);
        }
        if (name.endsWith(".RowLayout"))
        {
            return new RowLayout(context, attrs);
        }
        if (name.endsWith(".WorldWideWebView"))
        {
            return new WorldWideWebView(context, attrs);
        }

        // Framework tags written without a package arrive as bare names, so these three are
        // matched exactly rather than by suffix.
        if (name.equals("LinearLayout"))
        {
            return new LinearLayout(context, attrs);
        }
        if (name.equals("FrameLayout"))
        {
            return new FrameLayout(context, attrs);
        }
        if (name.equals("ViewStub"))
        {
            return new ViewStub(context, attrs);
        }

        if (name.endsWith(".FrameLayoutWithMaxSize"))
        {
            return new FrameLayoutWithMaxSize(context, attrs);
        }
        if (name.endsWith(".CoverFlow"))
        {
            return new CoverFlow(context, attrs);
        }
        if (name.endsWith(".SimpleScrollView"))
        {
            return new SimpleScrollView(context, attrs);
        }

        if (name.endsWith(".EmojisView"))
        {
            return new EmojisView(context, attrs);
        }

        if (name.endsWith(".BaseCardView"))
        {
            return new BaseCardView(context, attrs);
        }

        if (name.endsWith(".BaseView"))
        {
            return new BaseView(context, attrs);
        }

        // Null tells both onCreateView overloads to let the superclass inflate the tag.
        return null;
    }

    /**
     * The registry is created on the first add; later adds reuse it.
     */
    public void addLifecycleListener(LifecycleListener listener)
    {
        if (this.lifecycleListeners == null)
        {
            this.lifecycleListeners = new ListenerRegistry<>(2);
        }
        this.lifecycleListeners.set(listener, true);
    }

    {
        // Runs at each construction, before any constructor body, so every instance gets the next
        // number.
        this.instanceId = ++instanceCounter;
    }

    public interface PermissionResultListener
    {
        /**
         * Receives the request code, permissions and grant results exactly as passed to
         * onRequestPermissionsResult.
         */
        void onPermissionResult(int i, String[] args, int[] results);
    }

    public interface LifecycleListener
    {
        /**
         * Called from onPause and onResume respectively, after the framework's own handling.
         */
        void onPaused();

        void onResumed();
    }

    /** The toolbar's up arrow: by default it goes back as the back key does. */
    public void navigateUp()
    {
        // Goes through onBackPressed, so if the dispatcher throws, the activity finishes.
        onBackPressed();
    }
}
