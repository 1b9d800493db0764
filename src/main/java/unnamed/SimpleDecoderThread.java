/*
 * Calls decoder.decode() repeatedly on a dedicated thread until it returns false; an
 * InterruptedException from decode is rethrown as IllegalStateException, which ends the thread.
 */
package unnamed;

/**
 * デコーダーが止まるまでデコードを繰り返すスレッド。
 */
public final class SimpleDecoderThread extends Thread
{
	public final QueuedDecoder decoder;

	public SimpleDecoderThread(final QueuedDecoder decoder)
	{
		super("ExoPlayer:SimpleDecoder");
		this.decoder = decoder;
	}

	@Override
	public final void run()
	{
		try
		{
			while(true)
			{
				if(!this.decoder.decode())
				{
					break;
				}
			}
		}
		catch( final InterruptedException e )
		{
			throw new IllegalStateException(e);
		}
	}
}
