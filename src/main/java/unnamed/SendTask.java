package unnamed;

// Stand-in for datatransport's send of one encoded event: no transport leaves this build, so it
// only logs that the event was dropped.
public final class SendTask implements Runnable {
	public final EventScheduler scheduler;
	public final EventRecord record;
	public final EventPayload event;

	public SendTask(EventScheduler scheduler, EventRecord record, EventPayload event, int unused) {
		this.scheduler = scheduler;
		this.record = record;
		this.event = event;
	}

	@Override
	public void run() {
		EventScheduler.logger.info("Event for '" + record.name + "' not sent: no transport");
	}
}
