package unnamed;

// Stand-in for media3's SimpleDecoder as its thread drives it: decode() is false once released.
public interface QueuedDecoder
{
	boolean decode() throws InterruptedException;
}
