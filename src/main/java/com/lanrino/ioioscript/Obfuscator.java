package com.lanrino.ioioscript;

/**
 * Hides stored preference values from casual reading (used by PreferenceObfuscator).
 */
public interface Obfuscator
{
	String obfuscate(String original);

	String unobfuscate(String obfuscated) throws ValidationException;
}
