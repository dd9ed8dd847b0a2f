package com.qualezo.lib;

/** The API component registered in the container, which a {@link SessionComponent} is made with. */
public interface ApiComponent {
}
