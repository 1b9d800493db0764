package unnamed;

// Stand-in for datatransport's record of a log source's window of events (LogSourceMetrics).
public class WindowRecord
{
}
