package unnamed;

// Stand-in for androidx.customview's FocusStrategy.BoundsAdapter: what a focus sort gets node bounds through.
public interface BoundsAdapter
{
}
