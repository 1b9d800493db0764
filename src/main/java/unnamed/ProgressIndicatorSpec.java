package unnamed;

//Stand-in for material BaseProgressIndicatorSpec: the indicator colours it cycles through.
public class ProgressIndicatorSpec
{
	public int[] indicatorColors = new int[0];
	public int trackColor;
	public int gapSize;	//between the indicator and the track, px

	public void validate()
	{
		if (gapSize < 0) throw new IllegalArgumentException("indicatorTrackGapSize must be >= 0.");
	}
}
