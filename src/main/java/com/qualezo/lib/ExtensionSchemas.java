package com.qualezo.lib;

public final class ExtensionSchemas {
    /**
     * The lite schema is always present.
     */
    public static final ExtensionSchema<?> liteSchema = new ExtensionSchema2();
    public static final ExtensionSchema<?> fullSchema;

    static {
        // the full runtime is optional; the schema stays null when it is missing
        ExtensionSchema schema = null;
        try {
            // Any failure, including a missing class, leaves fullSchema null, so users must handle
            // null.
            schema = (ExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception unused) {
        }
        fullSchema = schema;
    }
}
