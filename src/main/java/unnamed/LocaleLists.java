package unnamed;

import android.os.LocaleList;

import java.util.Locale;

//Stand-in for androidx.core LocaleListCompat.Api24Impl.
public abstract class LocaleLists
{
	public static LocaleList create(Locale... locales)
	{
		return new LocaleList(locales);
	}
}
