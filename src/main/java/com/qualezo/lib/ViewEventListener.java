/*
 * Interface that extends BaseListener and adds no methods.
 */
package com.qualezo.lib;

public interface ViewEventListener extends BaseListener {

}
