/*
 * Concrete subclass of SmsDeliverReceiver with no members of its own, so all behaviour is
 * inherited.
 */
package com.qualezo.lib;

public class DefaultTextItem
    extends SmsDeliverReceiver
{
}
