/*
 * Wraps a Hashtable as an untyped key–value store that logs a warning whenever put replaces an
 * existing key. It also copies its keys or values out into arrays.
 */
package com.taltavik.engine;

import java.util.Enumeration;
import java.util.Hashtable;

public final class Dictionary  
{   
	public Hashtable map;
	
	public Dictionary()  
	{
		super();
		map = new Hashtable();
	}
	
	public final Object get (Object key)  
	{
		return map.get(key);
	}
	
	public final void put (Object key, Object value)  
	{
		// Hashtable rejects null keys and values with NullPointerException.
		if (map.containsKey(key)) {
			Logger.logMessage("DictionaryKeyValue: key (" + key + ") exists already, replacing", Logger.LOG_WARNING);
		}
        map.put (key, value);
	}
	public final Object[] values ()  
	{
		// The array is sized from size() and filled in the table's enumeration order.
		Enumeration e = map.elements();
		Object[] values = new Object[map.size()];
		int i = 0;
		while (e.hasMoreElements()) 
			values[i++] = e.nextElement();
		return values;
	}
	public final Object[] keys ()  
	{
		Enumeration e = map.keys();
		Object[] keys = new Object[map.size()];
		int i = 0;
		while (e.hasMoreElements()) 
			keys[i++] = e.nextElement();
		return keys;
	}
}
