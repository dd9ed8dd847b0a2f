package com.qualezo.lib;

/**
 * Each setter returns a builder so calls can chain before dispatch.
 */
public interface FragmentBuilder {
    FragmentBuilder setOwner(ViewWrapper view);

    FragmentBuilder withTag(Object tag);

    FragmentBuilder withArg(Object tag);

    FragmentBuilder withExtra(Object tag);

    FragmentBuilder withValue(Object tag);

    FragmentBuilder withState(Object tag);

    void dispatch();

    ColorItem getResult();

    /**
     * Keeps a presenter that follows the screen's colour: it gets the current colour now and again
     * on every dispatch, until removePresenter.
     */
    void addPresenter(ResultCallback2 presenter);

    void removePresenter(ResultCallback2 presenter);
}
