package unnamed;

// Stand-in for datatransport's record of the client's metrics summary (ClientMetrics).
public class SummaryRecord
{
}
