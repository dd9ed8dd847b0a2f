package com.qualezo.lib;

/**
 * Exposes a session together with a boolean flag from the implementer.
 */
public interface SessionHolder {
	
	/**
	 * Gets the session.
	 *
	 * @return the session
	 */
	Session getSession();
	
	boolean isPlayerOnlineFlag();
}
