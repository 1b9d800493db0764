package unnamed;

//Stand-in for a lazily used service source (Play services).
public interface ServiceSource
{
}
