/*
 * Exception carrying a message together with the Throwable that caused it.
 */
package unnamed;

public final class ChainedException extends BaseException
{
	/**
	 *  @param message エラー メッセージ
	 */
	public ChainedException(final String message,
		final Throwable cause)
	{
		super(message, cause);
	}
}
