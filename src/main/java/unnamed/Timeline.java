package unnamed;

//Stand-in for media3 Timeline: windows and periods by index.
public abstract class Timeline
{
	public abstract int getWindowCount();
	public abstract TimelineWindow getWindow(int index, TimelineWindow window);
	public abstract int getPeriodCount();
	public abstract Period getPeriod(int index, Period period, boolean setIds);
}
