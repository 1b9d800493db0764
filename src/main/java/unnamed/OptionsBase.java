package unnamed;

import java.util.Map;
import java.util.TreeMap;

// Stand-in for CameraX's OptionsBundle: option values by option and priority, options in id order.
public class OptionsBase
{
	public static final SortComparator OPTION_COMPARATOR = new SortComparator(1);
	public final TreeMap<CameraOption, Map<PriorityLevel, Object>> options;

	public OptionsBase(TreeMap<CameraOption, Map<PriorityLevel, Object>> options) { this.options = options; }
}
