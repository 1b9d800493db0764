package unnamed;

//Stand-in for a Kotlin marker interface (Serializable-like): no members.
public interface LifecycleMarker
{
}
