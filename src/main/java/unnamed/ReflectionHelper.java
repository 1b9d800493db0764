package unnamed;

// Stand-in for appcompat's reflective getter call (AppCompatTextViewAutoSizeHelper.invokeAndReturnWithDefault).
public final class ReflectionHelper
{
	public static Object invokeOrDefault(Object target, String method, Object def)
	{
		try {
			return target.getClass().getMethod(method).invoke(target);
		}
		catch (Exception e) {
			return def;
		}
	}
}
