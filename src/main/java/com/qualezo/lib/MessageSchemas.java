/*
 * Provides two shared InstanceSchema instances: one for the full runtime, created by reflection,
 * and one for the lite runtime, built directly.
 */
package com.qualezo.lib;

public final class MessageSchemas {

    public static final InstanceSchema fullSchema = loadSchemaForFullRuntime();
    public static final InstanceSchema liteSchema = new LiteInstanceSchema();

    private static InstanceSchema loadSchemaForFullRuntime() {
        try {
            // Loading the class by name means the full-runtime class is not needed at compile
            // time. Any failure to find or construct it leaves fullSchema null, so callers must
            // handle null.
            Class<?> clazz = Class.forName("com.google.protobuf.NewInstanceSchemaFull");
            return (InstanceSchema) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
