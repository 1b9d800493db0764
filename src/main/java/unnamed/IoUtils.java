/*
 * Copies bytes between streams through a 64 KiB buffer, either to end of input or up to a byte
 * count; the static initializer also creates the shared NULL_OUTPUT stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public abstract class IoUtils
{
	public static final int BUFFER_SIZE = 64 * 1024;
	public static final NullOutputStream NULL_OUTPUT;

	static {
		LogUtil.getLogger(IoUtils.class.getName());
		new ClosedStream();
		NULL_OUTPUT = new NullOutputStream();
		new PrintWriter(
			new NullWriter());
	}

	/** count が負の場合は入力の終わりまでコピーする。 */
	public static void copy(
		final InputStream inputStream,
		final OutputStream outputStream,
		final long count) throws IOException
	{
		final byte[] buf = new byte[IoUtils.BUFFER_SIZE];

		if( count < 0)
		{
			int read = 0;
			while( (read = inputStream.read(buf, 0, buf.length)) >= 0 )
			{
				outputStream.write(buf, 0, read);
			}
		}
		else
		{
			long remaining = count;
			int read;
			// Each read asks for at most the bytes still owed, so count 100000 reads up to 65536
			// and then 34464; end of input stops the copy early.
			while(remaining > 0 && (
				( read = inputStream.read(buf, 0, ((remaining < buf.length) ? (int) remaining : buf.length))) != -1))
			{
				remaining -= read;
				outputStream.write(buf, 0, read);
			}
		}
	}
}
