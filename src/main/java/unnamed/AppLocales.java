/*
 * Builds an immutable locale list from locale objects or from a comma-separated tag string. On API
 * 24 and later it is backed by a platform LocaleList, and below that by an array. Equality,
 * hashing and text all come from that backing implementation.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class AppLocales {

    public static final AppLocales EMPTY;
    public final LocaleListImpl impl;

    static {
        EMPTY = forLocales(new Locale[0]);
    }

    public AppLocales(LocaleListImpl localeListImpl) {
        this.impl = localeListImpl;
    }

    /**
     * The split uses limit -1, so trailing empty pieces are kept: "en,fr" gives two locales, and
     * "en," gives two tags, the second of them empty. Null or empty input returns the shared EMPTY
     * instance.
     */
    public static AppLocales forLanguageTags(String str) {
        if (str != null && !str.isEmpty()) {
            String[] split = str.split(",", -1);
            Locale[] localeArr = new Locale[split.length];
            for (int i = 0; i < localeArr.length; i++) {
                localeArr[i] = LanguageTags.toLocale(split[i]);
            }
            return forLocales(localeArr);
        }
        return EMPTY;
    }

    /**
     * The SDK level is checked at each call, so all instances made in one process share the same
     * backing type.
     */
    public static AppLocales forLocales(Locale... localeArr) {
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList list = LocaleLists.create(localeArr);
            return new AppLocales(new PlatformLocaleList(list));
        }
        return new AppLocales(new ArrayLocaleList(localeArr));
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof AppLocales) && this.impl.equals(((AppLocales) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }
}
