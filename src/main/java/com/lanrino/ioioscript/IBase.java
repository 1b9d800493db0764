package com.lanrino.ioioscript;

/**
 * Implemented by the objects a script creates, so the bridge can tell them their id.
 */
public interface IBase
{
	public void SetId( String id );
}
