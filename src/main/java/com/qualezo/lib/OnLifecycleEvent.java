/*
 * Method annotation carrying one Lifecycle.Event value. It is retained at run time so reflection
 * can read it.
 */
package com.qualezo.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target (ElementType.METHOD)
@Retention (RetentionPolicy.RUNTIME)
public @interface OnLifecycleEvent {

   Lifecycle.Event value();
}
