/*
 * Singleton holding an enabled flag whose inverse is the reported app state. setEnabled updates
 * the flag. Only while registered is true, it then pushes "active" or "inactive" to each tracking
 * registry entry and informs the listener.
 */
package com.qualezo.lib;

import android.content.BroadcastReceiver;
import android.content.Context;

public class NetworkStateMonitor {
	public static NetworkStateMonitor instance = new NetworkStateMonitor();
	
	public Context context;
	public BroadcastReceiver receiver;
	
	public boolean registered;
	public boolean enabled;
	public StateListener listener;
	
	public boolean isActive() {
		return !enabled;
	}

	public interface StateListener extends AppStateListener {
		
	}
	
	public final void notifyStateChanged() {
		boolean active = !enabled;
		for (RegistryEntry session : Registry.instance.getValues()) {
			if (session.tracking) {
				String state = active ? "active" : "inactive";
				session.target.setAppState(state);
			}
		}
	}
	
	public final void unregister() {
		// Unregisters only when both are set and then drops the receiver, so a second call does
		// nothing.
		if (this.context != null && this.receiver != null) {
			this.context.unregisterReceiver(this.receiver);
			this.receiver = null;
		}
	}
	
	public static void setEnabled(NetworkStateMonitor networkStateMonitor, boolean enabled) {
		// Setting the same value again does nothing, so observers hear only real changes.
		if (networkStateMonitor.enabled != enabled) {
			networkStateMonitor.enabled = enabled;
			if (networkStateMonitor.registered) {
				networkStateMonitor.notifyStateChanged();
				if (networkStateMonitor.listener != null) {
					((AppStateListener) networkStateMonitor.listener).onScreenStateChanged(networkStateMonitor.isActive());
				}
			}
		}
	}

}
