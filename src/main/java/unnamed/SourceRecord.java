package unnamed;

// Stand-in for datatransport's record of the events dropped for one reason (LogEventDropped).
public class SourceRecord
{
}
