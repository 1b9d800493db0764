package unnamed;

//Stand-in for the CameraX Config.OptionPriority levels, highest first.
public enum PriorityLevel
{
	ALWAYS_OVERRIDE, HIGH_PRIORITY_REQUIRED, REQUIRED, OPTIONAL
}
