// Stand-in for J2V8's V8 runtime (com.eclipsesource.v8): the script engine is Rhino (interpreted, ES6 level),
// the runtime object is the global scope.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class V8 extends V8Object
{
	ScriptableObject scope;

	private V8()
	{
		Context cx = enter();
		try { scope = cx.initStandardObjects(); }
		finally { Context.exit(); }
		obj = scope;
		v8 = this;
	}

	public static V8 createV8Runtime()
	{
		return new V8();
	}

	//Rhino binds a context to the calling thread, so every entry into script enters one.
	static Context enter()
	{
		Context cx = Context.enter();
		cx.setLanguageVersion(Context.VERSION_ES6);
		cx.setOptimizationLevel(-1);
		return cx;
	}

	public Object executeScript(String script)
	{
		return executeScript(script, null, 0);
	}

	public Object executeScript(String script, String scriptName, int lineNumber)
	{
		Context cx = enter();
		try { return toJava(cx.evaluateString(scope, script, scriptName == null ? "" : scriptName, lineNumber + 1, null)); }
		catch (RhinoException e) { throw error(e); }
		finally { Context.exit(); }
	}

	public void executeVoidScript(String script, String scriptName, int lineNumber)
	{
		executeScript(script, scriptName, lineNumber);
	}

	static V8ScriptExecutionException error(RhinoException e)
	{
		return new V8ScriptExecutionException(e.sourceName(), e.lineNumber(), e.details(), e);
	}

	V8Object wrap(Scriptable s)
	{
		return s == scope ? this : new V8Object(this, s);
	}

	V8Array array(Object[] args)
	{
		return new V8Array(this, V8Array.newArray(this, args));
	}

	Object toJava(Object val)
	{
		if (val == null || val instanceof Undefined) return null;
		if (val instanceof Wrapper) return ((Wrapper)val).unwrap();
		if (val instanceof CharSequence) return val.toString();
		if (val instanceof Number)
		{
			double d = ((Number)val).doubleValue();
			if (d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) return Integer.valueOf((int)d);
			return Double.valueOf(d);
		}
		if (val instanceof Function) return new V8Function(this, (Function)val);
		if (val instanceof NativeArray) return new V8Array(this, (Scriptable)val);
		if (val instanceof Scriptable) return wrap((Scriptable)val);
		return val;
	}

	Object toJS(Object val)
	{
		if (val == null) return Undefined.instance;
		if (val instanceof V8Object) return ((V8Object)val).obj;
		return Context.javaToJS(val, scope);
	}
}
