// Stand-in for J2V8's V8ScriptExecutionException (com.eclipsesource.v8): a script error with its file and line.
package com.eclipsesource.v8;

public class V8ScriptExecutionException extends RuntimeException
{
	private final String fileName;
	private final int lineNumber;

	public V8ScriptExecutionException(String fileName, int lineNumber, String message, Throwable cause)
	{
		super(message, cause);
		this.fileName = fileName;
		this.lineNumber = lineNumber;
	}

	public String getFileName() { return fileName; }
	public int getLineNumber() { return lineNumber; }
}
