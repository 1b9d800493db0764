// Stand-in for J2V8's V8Array (com.eclipsesource.v8), kept over a Rhino array.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class V8Array extends V8Object
{
	public V8Array(V8 v8)
	{
		super(v8, newArray(v8, new Object[0]));
	}

	V8Array(V8 v8, Scriptable array)
	{
		super(v8, array);
	}

	static Scriptable newArray(V8 v8, Object[] items)
	{
		Context cx = V8.enter();
		try { return cx.newArray(v8.scope, items); }
		finally { Context.exit(); }
	}

	public int length()
	{
		return ((Number)obj.get("length", obj)).intValue();
	}

	//Values come back as Java values: String, Integer, Double, Boolean, V8Function, V8Array, V8Object or null.
	public Object get(int index)
	{
		return v8.toJava(obj.get(index, obj));
	}

	public String getString(int index)
	{
		Object val = get(index);
		return val == null ? null : val.toString();
	}

	public int getInteger(int index)
	{
		return ((Number)get(index)).intValue();
	}

	Object[] items()
	{
		Object[] items = new Object[length()];
		for (int i = 0; i < items.length; i++) items[i] = obj.get(i, obj);
		return items;
	}
}
