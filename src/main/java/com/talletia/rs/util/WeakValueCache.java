/*
 * A process-wide singleton that maps string keys to weakly referenced values, so a value can be
 * garbage-collected while its key stays in the map. getInstance uses double-checked locking on a
 * volatile field, so only one instance is created. get returns null both for a key that was never
 * stored and for a value that has been collected.
 */
package com.talletia.rs.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakValueCache
{
    private static volatile WeakValueCache instance;
    private Map cache = new HashMap();

    public static WeakValueCache getInstance()
    {
        if (instance == null)
        {
            synchronized (WeakValueCache.class)
            {
                if (instance == null)
                {
                    instance = new WeakValueCache();
                }
            }
        }
        return instance;
    }

    public Object get(String key)
    {
        // Entries whose values have been collected are never removed; they just return null here.
        WeakReference ref = (WeakReference) cache.get(key);
        if (ref != null)
        {
            return ref.get();
        }
        return null;
    }

    public void put(String key, Object object)
    {
        // Replaces any earlier reference stored under the same key.
        WeakReference ref = new WeakReference(object);
        cache.put(key, ref);
    }
}
