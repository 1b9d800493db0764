/*
 * Static helpers: a UTC ICU time zone, a spliterator over an ImmutableCollectionBase flagged
 * immutable, non-null and ordered, and standalone capitalization for a DateFormat.
 */
package unnamed;

import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;

import java.util.Spliterator;
import java.util.Spliterators;

public abstract class DateUtils
{
	public static TimeZone utcTimeZone()
	{
		return TimeZone.getTimeZone("UTC");
	}

	public static Spliterator spliteratorOf(final ImmutableCollectionBase s)
	{
		return Spliterators.spliterator(s,
			Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
	}

	public static void applyStandaloneCapitalization(final DateFormat format)
	{
		format.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
	}
}
