/*
 * Holds objects in insertion order in a Vector, with indexed reads and removal from the front;
 * removeFirst on an empty queue throws.
 */
package com.taltavik.engine;

import java.util.Vector;

public final class ObjectQueue  
{   
	public Vector items;
	
	public ObjectQueue()  
	{
		this.items = new Vector();
	}

	public final void add(Object obj)
	{
		items.addElement(obj);
	}

    public final Object get (int i)
    {
        return items.elementAt(i);
    }

    public final void removeFirst()
    {
        items.removeElementAt(0);
    }
}
