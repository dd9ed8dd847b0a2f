/*
 * Exposes one shared PoolFactory instance through INSTANCE; the class adds no behavior.
 */
package com.qualezo.lib;

public final class DefaultPoolFactory implements PoolFactory {

  public static final PoolFactory INSTANCE = new DefaultPoolFactory();
}
