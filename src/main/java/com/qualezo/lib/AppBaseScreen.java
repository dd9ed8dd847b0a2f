/*
 * Empty subclass of MessageContentProvider that adds no members and inherits all behavior.
 */
package com.qualezo.lib;

public class AppBaseScreen extends MessageContentProvider {
}
