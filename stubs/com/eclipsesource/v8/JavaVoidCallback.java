// Stand-in for J2V8's JavaVoidCallback (com.eclipsesource.v8): a Java function callable from script with no result.
package com.eclipsesource.v8;

public interface JavaVoidCallback
{
	void invoke(V8Object receiver, V8Array parameters);
}
