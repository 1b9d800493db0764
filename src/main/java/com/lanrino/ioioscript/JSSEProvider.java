package com.lanrino.ioioscript;

import java.security.Provider;

//Security provider that Email registers before mail sessions are built. Android and the JVM
//bring their own TLS, so it needs to add no services of its own.
public final class JSSEProvider extends Provider
{
	public JSSEProvider()
	{
		super("HarmonyJSSE", 1.0, "Harmony JSSE Provider");
	}
}
