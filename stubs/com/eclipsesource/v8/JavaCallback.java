// Stand-in for J2V8's JavaCallback (com.eclipsesource.v8): a Java function callable from script that returns a value.
package com.eclipsesource.v8;

public interface JavaCallback
{
	Object invoke(V8Object receiver, V8Array parameters);
}
