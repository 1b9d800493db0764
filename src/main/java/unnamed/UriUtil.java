/*
 * Static helpers for URI path strings: splicing a path into a base ahead of its ';' parameters or
 * '?' query, removing "." and ".." segments, percent-decoding with a configurable charset,
 * percent-encoding a fixed set of characters, and testing for a scheme prefix. The methods keep no
 * state and do not call one another; only decode reads DEFAULT_CHARSET.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public abstract class UriUtil implements Cloneable {
	/**
	 * Appends the given path to the base path, keeping any parameters or query of the base at the end
	 *
	 * @param query the base path, possibly followed by parameters or a query
	 * @param path the path string
	 * @return the combined path
	 */
    public static String resolve(String query, String path) {
        // With an empty or null base the result is path, except that an empty base with a null
        // path returns the empty base.
        if (query == null || query.length() == 0) {
            if (query != null && path == null) {
                return query;
            }
            return path;
        }

        if (path == null || path.length() == 0) {

            return query;
        }

        // 59 and 63 are the char codes of ';' and '?'. A ';' anywhere is taken ahead of any '?',
        // and q becomes the index where path is spliced in.
        int q = query.indexOf(59);
        if (q < 0) {
            q = query.indexOf(63);
        }
        // A base that starts with its parameters or query gets path placed in front, so
        // resolve(";x", "/a") gives "/a;x".
        if (q == 0) {

            return path + query;
        }
        if (q < 0) {
            q = query.length();
        }

        StringBuilder buf = new StringBuilder(query.length() + path.length() + 2);
        buf.append(query);

        // Exactly one '/' is kept at the join. resolve("/a/;x", "/b") drops the base's trailing
        // slash and gives "/a/b;x", while resolve("/a?x", "b") inserts one and gives "/a/b?x".
        int p = q - 1;
        if (buf.charAt(p) == '/') {
            if (path.startsWith("/")) {
                buf.deleteCharAt(p);
                buf.insert(p, path);
            } else {
                buf.insert(q, path);
            }
        } else if (path.startsWith("/")) {
            buf.insert(q, path);
        } else {
            buf.insert(q, '/');
            q++;
            buf.insert(q, path);
        }
        path = buf.toString();

        return path;
    }

    /**
     * Normalize the given path
     *
     * @param path  the path string
     * @return the path with "." and ".." segments removed, or null if ".." goes above the start
     */
    public static String normalize(String path) {
        if (path == null || path.length() == 0) {
            return path;
        }

        int end = path.length();
        // s is the index of the slash before a segment, or -1 before the first segment, and end is
        // the segment's exclusive end. So len = end - s counts the slash: 2 means a one-character
        // segment and 3 a two-character one.
        int s = path.lastIndexOf('/', end);

        // look for the last "." or ".." segment
        while (end > 0) {
            int len = end - s;
            if (len == 2 ? path.charAt(s + 1) == '.'
                    : len == 3 && path.charAt(s + 1) == '.' && path.charAt(s + 2) == '.') {
                break;
            }
            int prev = path.lastIndexOf('/', s - 1);
            end = s;
            s = prev;
        }

        // If no dot segment was found, the path comes back unchanged, either here or because the
        // loop below then does not run.
        if (s >= end) {
            return path;
        }
        StringBuilder buf = new StringBuilder(path);
        // doubleDot counts ".." segments still waiting for an earlier segment to cancel them, and
        // delStart..delEnd is the pending range to cut, with -1 meaning none.
        int doubleDot = 0;

        int delEnd = -1;
        int delStart = -1;
        while (end > 0) {
            int len = end - s;
            int o;
            segment: {
                if (len != 2) {
                    if (len != 3) {
                        // An ordinary segment cancels one pending ".."; when none are left, the
                        // cut starts at this segment's slash.
                        if (doubleDot > 0 && --doubleDot == 0) {
                            delStart = (s >= 0) ? s : 0;
                            // When the cut runs to the end of a path ending in "..", it starts one
                            // past the slash so a trailing slash stays: "/a/b/.." becomes "/a/".
                            if (delStart > 0 && delEnd == buf.length() && buf.charAt(delEnd - 1) == '.') {
                                delStart++;
                            }
                        }
                    } else {
                        // Each ".." fixes the right end of the removal the first time it is seen,
                        // bumps the count and steps back one segment without cutting anything yet.
                        if (buf.charAt(s + 1) == '.' && buf.charAt(s + 2) == '.') {
                            if (delEnd < 0) {
                                delEnd = end;
                            }
                            doubleDot++;

                            int prev = s - 1;
                            while ((prev >= 0) && (buf.charAt(prev) != '/')) {
                                prev--;
                            }
                            delStart = s;
                            s = prev;
                            end = delStart;
                            continue;
                        }
                        if (doubleDot > 0 && --doubleDot == 0) {
                            delStart = (s >= 0) ? s : 0;
                            if (delStart > 0 && delEnd == buf.length() && buf.charAt(delEnd - 1) == '.') {
                                delStart++;
                            }
                        }
                    }
                } else {
                    int dot = s + 1;
                    if (buf.charAt(dot) == '.') {//single dot
                        // A leading "." is left in place when the path continues with "//".
                        if (s >= 0 || buf.length() <= 2 || buf.charAt(1) != '/' || buf.charAt(2) != '/') {
                            if (delEnd < 0) {
                                delEnd = end;
                            }
                            // Because s is a slash index, this holds only for s > 0. The "./" is
                            // marked here but cut when the next earlier segment is processed, and
                            // a final "." keeps its slash, so "/a/." becomes "/a/".
                            if (s >= 0 && (s != 0 || buf.charAt(s) != '/')) {
                                if (end == buf.length()) {
                                    delStart = dot;
                                } else {
                                    delStart = s;
                                }
                                for (o = s - 1; (o >= 0) && (buf.charAt(o) != '/'); o--) {
                                }
                                break segment;
                            }
                            // For a "." right after the leading slash or at the very start, the
                            // following slash is cut too: "/./x" becomes "/x" and "./a" becomes
                            // "a".
                            if (delEnd < buf.length() && buf.charAt(delEnd) == '/') {
                                delEnd++;
                            }
                            delStart = dot;
                        }
                    } else if (doubleDot > 0 && --doubleDot == 0) {
                        delStart = (s >= 0) ? s : 0;
                        if (delStart > 0 && delEnd == buf.length() && buf.charAt(delEnd - 1) == '.') {
                            delStart++;
                        }
                    }
                }

                // The cut is made only once every ".." is matched. For "/a/b/../c", the ".." sets
                // delEnd to 7, segment "b" sets delStart to 2, and deleting 2..7 leaves "/a/c".
                if (doubleDot <= 0 && (delStart >= 0) && (delEnd >= delStart)) {
                    buf.delete(delStart, delEnd);
                    if (doubleDot > 0) {
                        delEnd = end;
                        delStart = -1;
                    } else {
                        delEnd = -1;
                        delStart = -1;
                    }
                }
                // Cuts always begin at or after s, so s and earlier indexes stay valid after
                // buf.delete. o finds the slash before the next earlier segment.
                for (o = s - 1; (o >= 0) && (buf.charAt(o) != '/'); o--) {
                }
            }
            end = s;
            s = o;
        }
        // A ".." left unmatched at the start, as in "/../a", gives null.
        if (doubleDot > 0) {
            return null;
        }
        if (delEnd >= 0) {
            buf.delete(delStart, delEnd);
        }
        path = buf.toString();
        return path;
    }

    // Decodes %XX escapes; the decoded bytes are read in DEFAULT_CHARSET
    public static String decode(String uri) {
        if (uri == null) {
            return null;
        }
        // Until the first '%', nothing is copied and percent counts the characters passed over. It
        // therefore equals the write position in arrayOfChar once the prefix is copied at that
        // '%'.
        int percent = 0;
        int length = uri.length();
        byte[] arrayOfByte = null;
        int n = 0;
        char[] arrayOfChar = null;

        for (int i = 0; i < length; i++) {

            char c = uri.charAt(i);
            String canonical;
            // A '%' needs two more characters after it; a '%' in the last two positions is copied
            // as a literal character.
            if (c == '%' && (i + 2) < length) {
                if (arrayOfChar == null) {
                    arrayOfChar = new char[length];
                    arrayOfByte = new byte[length];
                    uri.getChars(0, i, arrayOfChar, 0);
                }
                // Consecutive escaped bytes are collected and decoded together, so in UTF-8 a
                // multi-byte sequence such as "%C3%A9" becomes the single character é.
                arrayOfByte[(n++)] = ((byte) (HexDecoder.parseHexByte(++i, uri) & 0xFF));
                i++;
            } else if (arrayOfByte == null) {
                percent++;
            } else {
                if (n > 0) {
                    try {
                        canonical = new String(arrayOfByte, 0, n, DEFAULT_CHARSET);
                    } catch (UnsupportedEncodingException ignored) {
                        // If DEFAULT_CHARSET is not supported, the bytes are decoded with the
                        // platform default charset instead.
                        canonical = new String(arrayOfByte, 0, n);
                    }
                    canonical.getChars(0, canonical.length(), arrayOfChar, percent);
                    percent += canonical.length();
                    n = 0;
                }
                arrayOfChar[(percent++)] = c;
            }
        }
        // Input with no usable '%' escape is returned as the same string.
        if (arrayOfChar == null) {
            return uri;
        }

        if (n > 0) {
            String canonical;
            try {
                canonical = new String(arrayOfByte, 0, n, DEFAULT_CHARSET);
            } catch (UnsupportedEncodingException ignored) {
                canonical = new String(arrayOfByte, 0, n);
            }
            canonical.getChars(0, canonical.length(), arrayOfChar, percent);
            percent += canonical.length();
        }
        return new String(arrayOfChar, 0, percent);
    }

    public static String encode(String uri) {
        String encoded = uri;
        if (uri == null || uri.length() == 0) {
            return uri;
        }

        // A first pass looks for any character that needs escaping, so input without one is
        // returned as it is.
        StringBuilder builder = null;
        //check if we need to encode
        for (int i = 0; i < uri.length(); i++) {
            char c = uri.charAt(i);
            switch (c) {
                case '%':
                case '\'':
                case '\"':
                case '#':
                case '<':
                case '>':
                case ';':
                case '?':
                case ' ':
                    builder = new StringBuilder(uri.length() << 1);
                    break;
                default:
                    break;
            }
            if (builder != null) {
                break;
            }
        }

        if (builder != null) {
            synchronized (builder) {
                // Only these nine characters become uppercase %XX escapes; everything else,
                // including non-ASCII, is copied. '%' is escaped too, so "%20" becomes "%2520" and
                // "a b" becomes "a%20b".
                for (int i = 0; i < uri.length(); i++) {
                    char c = uri.charAt(i);
                    switch (c) {
                        case '\"':
                            builder.append("%22");
                            break;
                        case '%':
                            builder.append("%25");
                            break;
                        case '\'':
                            builder.append("%27");
                            break;
                        case '<':
                            builder.append("%3C");
                            break;
                        case '>':
                            builder.append("%3E");
                            break;
                        case ' ':
                            builder.append("%20");
                            break;
                        case '#':
                            builder.append("%23");
                            break;
                        case '?':
                            builder.append("%3F");
                            break;
                        case ';':
                            builder.append("%3B");
                            break;
                        default:
                            builder.append(c);
                            break;
                    }
                }
                encoded = builder.toString();
            }
        }
        return encoded;
    }

    public static boolean hasScheme(String uri) {
        for (int i = 0; i < uri.length(); i++) {
            char c = uri.charAt(i);
            if (c == ':') {
                return true;
            }
            boolean bc = !((i > 0) && (((c >= '0') && (c <= '9')) || (c == '.') || (c == '+') || (c == '-')));
            if (((c < 'a') || (c > 'z')) && ((c < 'A') || (c > 'Z')) && (bc)) {
                break;
            }
        }
        return false;
    }

    /**
     * Read once when the class loads, from a system property that defaults to "UTF-8".
     */
    public static final String DEFAULT_CHARSET = System.getProperty("org.eclipse.jetty.util.URI.charset", "UTF-8");

}
