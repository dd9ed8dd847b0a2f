/*
 * Pairs a HandlerCheck set at construction with an ApnList assigned later.
 */
package com.qualezo.lib;

public class ConfigHolder2 {

	public HandlerCheck config;
	public ApnList handler;

	public ConfigHolder2(HandlerCheck config) {
		this.config = config;
	}

}
