package unnamed;

//Stand-in for material BaseProgressIndicatorSpec: the indicator colours it cycles through.
public class ProgressIndicatorSpec
{
	public int[] colors = new int[0];
}
