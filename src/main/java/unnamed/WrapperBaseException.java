package unnamed;

// Stand-in for the library base of WrappedException: an exception with a message and a cause.
public class WrapperBaseException extends Exception
{
	public WrapperBaseException(String msg, Throwable cause) { super(msg, cause); }
	public WrapperBaseException(Throwable cause) { super(cause); }
}
