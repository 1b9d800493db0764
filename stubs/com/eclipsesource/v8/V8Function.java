// Stand-in for J2V8's V8Function (com.eclipsesource.v8), kept over a Rhino function.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;

public class V8Function extends V8Object
{
	V8Function(V8 v8, Function fn)
	{
		super(v8, fn);
	}

	public Object call(V8Object receiver, V8Array parameters)
	{
		Context cx = V8.enter();
		try
		{
			Object[] args = parameters == null ? new Object[0] : parameters.items();
			Object res = ((Function)obj).call(cx, v8.scope, receiver == null ? v8.scope : receiver.obj, args);
			return v8.toJava(res);
		}
		catch (RhinoException e) { throw V8.error(e); }
		finally { Context.exit(); }
	}
}
