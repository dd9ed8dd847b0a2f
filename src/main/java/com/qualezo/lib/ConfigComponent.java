package com.qualezo.lib;

/** The configuration component registered in the container, which a {@link SessionComponent} is made with. */
public interface ConfigComponent {
}
