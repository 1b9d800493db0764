package unnamed;

/**
 * Text that is not valid Base64.
 */
public class Base64DecodeException extends Exception
{
	public Base64DecodeException(String message)
	{
		super(message);
	}
}
