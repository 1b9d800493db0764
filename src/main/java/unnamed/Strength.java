package unnamed;

//Stand-in for Guava MapMakerInternalMap.Strength: how the map holds its keys.
public enum Strength implements StrengthSetting
{
	STRONG, WEAK
}
