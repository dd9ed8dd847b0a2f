/*
 * Empty subclass of ResponseReceiver; it inherits everything and adds nothing.
 */
package com.qualezo.lib;

public class BaseTask extends ResponseReceiver {

}
