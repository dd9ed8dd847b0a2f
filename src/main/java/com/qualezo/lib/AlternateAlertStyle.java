/*
 * Marker subclass of ConfigException that adds no members.
 */
package com.qualezo.lib;

public class AlternateAlertStyle extends ConfigException{}
