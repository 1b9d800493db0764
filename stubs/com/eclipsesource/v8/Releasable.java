// Stand-in for J2V8's Releasable (com.eclipsesource.v8): a handle that frees its script value.
package com.eclipsesource.v8;

public interface Releasable
{
	void release();
}
