/*
 * A subclass of SamsungWapPushReceiver that declares no members of its own.
 */
package com.qualezo.lib;

public class BaseView2 extends SamsungWapPushReceiver
{
}
