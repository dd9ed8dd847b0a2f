package com.qualezo.lib;

import java.lang.reflect.Field;

/**
 * Raw field and array access through sun.misc.Unsafe for the message runtime's list schemas and
 * UTF-8 processors: reads and writes an object's field at the offset the schema recorded, and
 * reads array bytes by address. The flags tell whether Unsafe and its array access were found.
 */
public final class UnsafeAccess {
    public static final sun.misc.Unsafe UNSAFE = loadUnsafe();
    public static final boolean UNSAFE_AVAILABLE = UNSAFE != null;
    public static final boolean ARRAY_ACCESS_AVAILABLE = UNSAFE_AVAILABLE && hasArrayAccess();
    public static final long BYTE_ARRAY_BASE_OFFSET = ARRAY_ACCESS_AVAILABLE ? UNSAFE.arrayBaseOffset(byte[].class) : -1;

    private UnsafeAccess() {
    }

    private static sun.misc.Unsafe loadUnsafe() {
        try {
            Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (sun.misc.Unsafe) field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    private static boolean hasArrayAccess() {
        try {
            Class<?> clazz = UNSAFE.getClass();
            clazz.getMethod("arrayBaseOffset", Class.class);
            clazz.getMethod("getByte", Object.class, long.class);
            clazz.getMethod("getLong", Object.class, long.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static Object getObject(Object target, long offset) {
        return UNSAFE.getObject(target, offset);
    }

    public static void putObject(Object target, long offset, Object value) {
        UNSAFE.putObject(target, offset, value);
    }

    public static byte getByte(Object target, long offset) {
        return UNSAFE.getByte(target, offset);
    }

    public static long getLong(Object target, long offset) {
        return UNSAFE.getLong(target, offset);
    }
}
