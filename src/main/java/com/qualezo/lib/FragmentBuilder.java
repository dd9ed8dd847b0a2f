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
}
