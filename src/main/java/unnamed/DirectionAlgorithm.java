package unnamed;

//Stand-in for androidx.core TextDirectionHeuristicsCompat.TextDirectionAlgorithm: its presence makes a heuristic scan the text.
public interface DirectionAlgorithm
{
}
