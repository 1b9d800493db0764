package unnamed;

// Stand-in for the library callbacks that TaskRunnable's other kinds hand an int value to.
public interface ValueReceiver {
	void receive(int value);
}
