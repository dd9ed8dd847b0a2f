package com.qualezo.lib;

import android.os.IInterface;

/** Interface between a service and a client. */
public interface ServiceBinderInterface extends IInterface {}
