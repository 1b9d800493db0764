package unnamed;

// Stand-in for datatransport's Clock: where a scheduler reads the time.
public interface Clock
{
	long getTime();
}
