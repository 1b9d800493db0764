package unnamed;

//Stand-in for the billing library's event logger: takes one log entry.
public interface LogUploader
{
	void log(LogEntry entry);
}
