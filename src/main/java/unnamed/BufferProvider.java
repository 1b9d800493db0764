package unnamed;

import org.eclipse.jetty.io.Buffer;

//Stand-in for Jetty's Buffers pool in the form BufferPool's copy calls it.
public interface BufferProvider
{
	Buffer getCachedBuffer(int capacity);
	Buffer createBuffer();
	void recycle(Buffer buffer);
	Buffer acquire();
}
