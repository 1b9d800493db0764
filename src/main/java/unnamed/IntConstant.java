package unnamed;

//Stand-in for a library int constant wrapper.
public final class IntConstant
{
	public final int value;

	public IntConstant(int value)
	{
		this.value = value;
	}
}
