package unnamed;

// Stand-in for billing's log-event builder: one line naming the event, its reason and result.
public final class EventFactory {
	public static String create(int type, int reason, OperationResult result) {
		return "event " + type + " reason " + reason + ": " + result;
	}
}
