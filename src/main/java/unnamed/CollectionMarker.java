package unnamed;

//Stand-in for the Kotlin collection marker interface (KMappedMarker): no members.
public interface CollectionMarker
{
}
