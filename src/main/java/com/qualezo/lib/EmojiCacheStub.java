/*
 * Empty subclass of ConfigException that adds no fields or behavior.
 */
package com.qualezo.lib;

public class EmojiCacheStub extends ConfigException
{
}
