package unnamed;

// Stand-in for datatransport's SchedulerConfig base (its AutoValue parent): nothing of its own.
public abstract class ConfigBase
{
}
