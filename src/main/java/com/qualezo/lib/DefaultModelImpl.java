/*
 * Concrete subclass of BaseModel that adds no members.
 */
package com.qualezo.lib;

public class DefaultModelImpl extends BaseModel {
}
