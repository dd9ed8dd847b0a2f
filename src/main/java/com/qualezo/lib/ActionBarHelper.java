package com.qualezo.lib;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-screen hub of the toolbar's look: it knows the screen's owner view, the recipients the screen
 * is about (a conversation takes its colour from them) and an explicit colour, and keeps the
 * objects that follow the look (views, presenters, the display-cutout helper). dispatch() makes
 * them show the current look again.
 */
public class ActionBarHelper implements FragmentBuilder {
    public final ThemedActivity activity;
    public ViewWrapper owner;
    public RecipientList recipients;
    /** The screen's own colour; null means the theme's colour. */
    public ColorItem colorItem;
    public final List<Object> attached = new ArrayList<>();
    public boolean created;

    public ActionBarHelper(ThemedActivity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        created = true;
    }

    /** Lets go of everything attached, so nothing outlives the screen through this helper. */
    public void onDestroy() {
        created = false;
        attached.clear();
        owner = null;
        recipients = null;
    }

    public void addRecipientList(RecipientList recipientList) {
        recipients = recipientList;
        dispatch();
    }

    public void addColorItem(ColorItem item) {
        colorItem = item;
        dispatch();
    }

    @Override
    public FragmentBuilder setOwner(ViewWrapper view) {
        owner = view;
        return this;
    }

    private FragmentBuilder attach(Object object) {
        if (object != null && !attached.contains(object)) {
            attached.add(object);
        }
        return this;
    }

    @Override
    public FragmentBuilder withTag(Object tag) {
        return attach(tag);
    }

    @Override
    public FragmentBuilder withArg(Object tag) {
        return attach(tag);
    }

    @Override
    public FragmentBuilder withExtra(Object tag) {
        return attach(tag);
    }

    @Override
    public FragmentBuilder withValue(Object tag) {
        return attach(tag);
    }

    @Override
    public FragmentBuilder withState(Object tag) {
        return attach(tag);
    }

    /** Redraws the owner and every attached view with the current look. */
    @Override
    public void dispatch() {
        if (owner != null) {
            owner.invalidate();
        }
        for (Object object : new ArrayList<>(attached)) {
            if (object instanceof View) {
                ((View) object).invalidate();
            } else if (object instanceof ViewWrapper) {
                ((ViewWrapper) object).invalidate();
            }
            if (object instanceof ResultCallback2) {
                ((ResultCallback2) object).accept(getShownColor());
            }
        }
    }

    /** The colour scheme the screen shows (callers read its colours without a check). */
    @Override
    public ColorItem getResult() {
        return getShownColor();
    }

    @Override
    public void addPresenter(ResultCallback2 presenter) {
        attach(presenter);
        presenter.accept(getShownColor());
    }

    @Override
    public void removePresenter(ResultCallback2 presenter) {
        attached.remove(presenter);
    }

    /** The colour scheme the screen shows: its own, or the theme's primary one. */
    public ColorItem getShownColor() {
        return colorItem != null ? colorItem : ThemeManager.getInstance().settings.getPrimary();
    }
}
