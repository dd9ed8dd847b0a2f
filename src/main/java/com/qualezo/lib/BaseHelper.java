/*
 * Empty subclass of BaseModel that adds no fields or behavior.
 */
package com.qualezo.lib;

public class BaseHelper extends BaseModel {

}
