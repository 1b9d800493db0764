package unnamed;

import java.util.Locale;

//Stand-in for androidx.core LocaleListCompat.forLanguageTagCompat.
public abstract class LanguageTags
{
	public static Locale toLocale(String tag)
	{
		return Locale.forLanguageTag(tag);
	}
}
