package com.qualezo.lib;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface with no methods of its own; only the descriptor string identifies it.
 */
public interface ObjectWrapper extends IInterface {

    class Stub extends BaseBinderStub implements ObjectWrapper {

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * Returns null for a null binder, the local object when in-process, and a Proxy otherwise.
         */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (iface instanceof ObjectWrapper) {
                return (ObjectWrapper) iface;
            }
            return new Proxy(binder);
        }

        public static final class Proxy extends BaseBinderProxy implements ObjectWrapper {
            public Proxy(IBinder remote) {
                super(remote, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
