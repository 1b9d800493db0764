package unnamed;

import java.util.Locale;

//Stand-in for androidx.core LocaleListInterface: an ordered list of locales.
public interface LocaleListImpl
{
	Locale get(int index);
	int size();
}
