/*
 * Concrete subclass of BaseListItem that adds nothing, so all behaviour is inherited.
 */
package com.qualezo.lib;

public class DefaultListItem extends BaseListItem {
}
