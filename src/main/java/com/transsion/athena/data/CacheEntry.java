/*
 * Pairs a string key with a softly referenced cached value that the garbage collector may clear.
 */
package com.transsion.athena.data;

import d.e.e.a;

import java.lang.ref.SoftReference;

public class CacheEntry {
  public String key;
  
  public SoftReference<a.CachedValue> valueRef;
}
