package unnamed;

//Stand-in for the kotlinx.coroutines Unconfined dispatcher marker.
public interface UnconfinedMarker
{
}
