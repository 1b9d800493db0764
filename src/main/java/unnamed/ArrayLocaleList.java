package unnamed;

import java.util.Arrays;
import java.util.Locale;

//Stand-in for androidx.core LocaleListCompatWrapper: locales in a plain array (before API 24).
public final class ArrayLocaleList implements LocaleListImpl
{
	public final Locale[] locales;

	public ArrayLocaleList(Locale[] locales)
	{
		this.locales = locales.clone();
	}

	public Locale get(int index) { return locales[index]; }
	public int size() { return locales.length; }

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ArrayLocaleList && Arrays.equals(locales, ((ArrayLocaleList) o).locales);
	}

	@Override
	public int hashCode() { return Arrays.hashCode(locales); }

	@Override
	public String toString() { return Arrays.toString(locales); }
}
