package com.qualezo.lib;

public final class DefaultInstanceFactory implements InstanceFactory {

  public static final InstanceFactory INSTANCE = new DefaultInstanceFactory();
}
