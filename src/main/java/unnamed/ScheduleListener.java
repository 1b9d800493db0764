package unnamed;

// Stand-in for datatransport's TransportScheduleCallback.
public interface ScheduleListener {
	void onSchedule(Exception error);
}
