package unnamed;

//Stand-in for androidx.core TextDirectionHeuristicsCompat: the first-strong heuristic, left-to-right when undecided.
public abstract class TextHeuristics
{
	public static final DirectionAlgorithm FIRST_STRONG = new DirectionAlgorithm() {};
	public static final BufferPool defaultHeuristic = new BufferPool(FIRST_STRONG, false);
}
