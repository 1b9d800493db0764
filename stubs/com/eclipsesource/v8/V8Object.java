// Stand-in for J2V8's V8Object (com.eclipsesource.v8), kept over a Rhino object: script objects
// whose members can be Java methods.
package com.eclipsesource.v8;

import java.lang.reflect.Method;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class V8Object implements Releasable
{
	protected V8 v8;
	public Scriptable obj;

	V8Object() {}

	public V8Object(V8 v8)
	{
		this.v8 = v8;
		Context cx = V8.enter();
		try { obj = cx.newObject(v8.scope); }
		finally { Context.exit(); }
	}

	V8Object(V8 v8, Scriptable obj)
	{
		this.v8 = v8;
		this.obj = obj;
	}

	public V8 getRuntime() { return v8; }

	public V8Object add(String key, V8Object value)
	{
		ScriptableObject.putProperty(obj, key, value == null ? null : value.obj);
		return this;
	}

	public V8Object registerJavaMethod(final JavaCallback callback, String jsName)
	{
		return put(jsName, new Invoker() {
			public Object invoke(Scriptable self, Object[] args) { return callback.invoke(v8.wrap(self), v8.array(args)); }
		});
	}

	public V8Object registerJavaMethod(final JavaVoidCallback callback, String jsName)
	{
		return put(jsName, new Invoker() {
			public Object invoke(Scriptable self, Object[] args) { callback.invoke(v8.wrap(self), v8.array(args)); return null; }
		});
	}

	//Expose a public method of target; script arguments are converted to its parameter types.
	public V8Object registerJavaMethod(final Object target, String jsName, String javaName, final Class<?>[] types)
	{
		final Method method;
		try { method = target.getClass().getMethod(javaName, types); }
		catch (NoSuchMethodException e) { throw new IllegalArgumentException(e); }
		method.setAccessible(true);
		return put(jsName, new Invoker() {
			public Object invoke(Scriptable self, Object[] args) throws Exception {
				Object[] params = new Object[types.length];
				for (int i = 0; i < types.length; i++)
					params[i] = i < args.length ? Context.jsToJava(args[i], types[i]) : null;
				return method.invoke(target, params);
			}
		});
	}

	public void release() {}

	interface Invoker { Object invoke(Scriptable self, Object[] args) throws Exception; }

	private V8Object put(String name, final Invoker invoker)
	{
		ScriptableObject.putProperty(obj, name, new BaseFunction() {
			@Override
			public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
				try { return v8.toJS(invoker.invoke(thisObj, args)); }
				catch (RuntimeException e) { throw e; }
				catch (Exception e) { throw Context.throwAsScriptRuntimeEx(e); }
			}
		});
		return this;
	}
}
