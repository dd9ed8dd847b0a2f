package com.qualezo.lib;

/**
 * The owner of an animation whose frames a listener such as {@link RotationAnimatorUpdater} applies.
 */
public interface AnimationHost {
}
