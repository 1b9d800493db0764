package unnamed;

//Stand-in for kotlin.jvm.internal.Intrinsics: null checks that throw with the value's name.
public abstract class KotlinChecks
{
	public static void checkNotNull(Object value, String name)
	{
		if (value == null) throw new NullPointerException(name);
	}

	public static void checkExpressionValue(Object value, String expression)
	{
		if (value == null) throw new NullPointerException(expression + " must not be null");
	}

	public static void checkNotNullExpressionValue(Object value, String expression)
	{
		if (value == null) throw new NullPointerException(expression + " must not be null");
	}
}
