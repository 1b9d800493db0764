package unnamed;

import android.os.LocaleList;

import java.util.Locale;

//Stand-in for androidx.core LocaleListPlatformWrapper: the platform LocaleList behind the list.
public final class PlatformLocaleList implements LocaleListImpl
{
	public final LocaleList list;

	public PlatformLocaleList(LocaleList list)
	{
		this.list = list;
	}

	public Locale get(int index) { return list.get(index); }
	public int size() { return list.size(); }

	@Override
	public boolean equals(Object o)
	{
		return o instanceof PlatformLocaleList && list.equals(((PlatformLocaleList) o).list);
	}

	@Override
	public int hashCode() { return list.hashCode(); }

	@Override
	public String toString() { return list.toString(); }
}
