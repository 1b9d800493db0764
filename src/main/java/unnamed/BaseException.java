package unnamed;

//Stand-in for a library's base exception (unknown library): message and cause.
public class BaseException extends Exception
{
	public BaseException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
