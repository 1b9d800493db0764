package unnamed;

//Stand-in for Guava ObjectArrays.checkElementsNotNull.
public abstract class ArrayChecks
{
	public static Object[] checkElementsNotNull(Object[] arr)
	{
		for (int i = 0; i < arr.length; i++) if (arr[i] == null) throw new NullPointerException("at index " + i);
		return arr;
	}
}
