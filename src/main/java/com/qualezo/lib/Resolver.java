/*
 * Generic lookup that maps a key to a result.
 */
package com.qualezo.lib;

public interface Resolver<KeyT, ResultT>
{
  ResultT resolve(KeyT key);
}
