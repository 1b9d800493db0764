package unnamed;

//Stand-in for the material indeterminate animator's colour state: which spec colour is showing.
public class ColorCyclingAnimator
{
	public ProgressIndicatorSpec spec;
	public int colorIndex;
	public boolean colorChanged;
}
