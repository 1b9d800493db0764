/*
 * Static UTF-8 helpers for Java strings and byte arrays. encodedUtf8Length counts the bytes a
 * string needs, encodeUtf8Into writes those bytes into a range of a caller-supplied array, and
 * partialCodePoint packs the bytes of an unfinished trailing sequence into one int. Both encoding
 * methods handle a leading ASCII run first and reject unpaired surrogates with
 * UnpairedSurrogateException. The class also holds one shared Utf8SafeProcessor, built in its
 * static initializer.
 */
package unnamed;

public abstract class Utf8Processor {
    /**
     * A single shared instance, created once when the class is initialized.
     */
    public static final Utf8SafeProcessor coder;

    static {
        if (RuntimeFlags.supported && RuntimeFlags.enabled) {
            int version = BuildFlags.version;
        }
        coder = new Utf8SafeProcessor();
    }

    /**
     * Packs the bytes of an incomplete trailing UTF-8 sequence, starting at index - 1,
     * into one int, or returns -1 if they cannot start a valid sequence.
     */
    public static int partialCodePoint(int index, int limit, byte[] array) {
        // Reads the lead byte at index - 1 and counts the bytes after it up to limit. Only 0, 1 or
        // 2 following bytes are accepted.
        int remaining = limit - index;
        int first = array[index - 1];
        if (remaining != 0) {
            if (remaining == 1) {
                int second = array[index];
                // As signed bytes, first <= -12 means a lead byte of at most 0xF4, and <= -65
                // means a continuation byte from 0x80 to 0xBF. Later bytes are shifted left 8 or
                // 16 bits and XORed onto the earlier ones.
                if (first <= -12 && second <= -65) {
                    return second << 8 ^ first;
                }
            } else {
                if (remaining == 2) {
                    int second = array[index];
                    int third = array[index + 1];
                    if (first <= -12 && second <= -65 && third <= -65) {
                        return third << 16 ^ (second << 8 ^ first);
                    }
                } else {
                    // More than two bytes after the lead is treated as impossible here.
                    throw new AssertionError();
                }
            }
        }
        else {
            if (first <= -12) {
                // With no bytes after it, the lead byte itself is returned, sign-extended and
                // therefore negative.
                return first;
            }
        }
        return -1;
    }

    /**
     * Writes the UTF-8 form of the string into the array from offset on, within length bytes,
     * and returns the index after the last byte written.
     */
    public static int encodeUtf8Into(int offset, int length, final String s, final byte[] array) {
        final int utf16Length = s.length();
        int i = 0;
        int limit;
        // Fast path for a leading ASCII run.
        while (true) {
            limit = offset + length;
            if (i >= utf16Length) {
                break;
            }
            int position = i + offset;
            if (position >= limit) {
                break;
            }
            char char1 = s.charAt(i);
            if (char1 >= '\u0080') {
                break;
            }
            array[position] = (byte)char1;
            ++i;
        }
        // An all-ASCII string that fitted returns offset plus its length, since each char took one
        // byte.
        if (i == utf16Length) {
            return offset + utf16Length;
        }
        // Resumes at the first char the fast path did not write. limit, which is offset + length,
        // is the exclusive end of the writable range.
        int position = offset + i;
        for (; i < utf16Length; ++i) {
            char char1 = s.charAt(i);
            if (char1 < '\u0080' && position < limit) {
                array[position] = (byte)char1;
                position++;
            }
            else if (char1 < '\u0800' && position <= limit - 2) {
                // Two-byte form. The cast keeps the low 8 bits, so 0x3C0 acts as the 0xC0 lead
                // marker. Example: U+00E9 gives C3 A9.
                array[position] = (byte)(char1 >>> 6 | 0x3C0);
                array[position + 1] = (byte)(char1 & 0x3F | 0x80);
                position += 2;
            }
            else {
                // Reached for surrogates and for any char, ASCII included, that no longer fits in
                // the bytes left.
                if (char1 >= '\ud800' && char1 <= '\udfff' || position > limit - 3) {
                    // A surrogate pair needs four bytes. Both halves are written as one code
                    // point, and i skips the low half.
                    if (position <= limit - 4) {
                        int next = i + 1;
                        if (next != s.length()) {
                            final char char2 = s.charAt(next);
                            if (Character.isSurrogatePair(char1, char2)) {
                                final int codePoint = Character.toCodePoint(char1, char2);
                                // Example: U+1F600 becomes F0 9F 98 80.
                                array[position] = (byte)(codePoint >>> 18 | 0xF0);
                                array[position + 1] = (byte)(codePoint >>> 12 & 0x3F | 0x80);
                                array[position + 2] = (byte)(codePoint >>> 6 & 0x3F | 0x80);
                                array[position + 3] = (byte)(codePoint & 0x3F | 0x80);
                                position += 4;
                                i = next;
                                continue;
                            }
                            i = next;
                        }
                        // A surrogate with no matching partner is rejected here.
                        throw new UnpairedSurrogateException(--i, utf16Length);
                    }
                    // Out of room: an unpaired surrogate is still reported as such. Anything else,
                    // including a valid pair with only three bytes left, fails with
                    // ArrayIndexOutOfBoundsException.
                    if (char1 >= '\ud800' && char1 <= '\udfff') {
                        int next = i + 1;
                        if (next == s.length() || !Character.isSurrogatePair(char1, s.charAt(next))) {
                            throw new UnpairedSurrogateException(i, utf16Length);
                        }
                    }
                    throw new ArrayIndexOutOfBoundsException("Failed writing " + char1 + " at index " + position);
                }
                // Three-byte form for the rest of the BMP. 0x1E0 truncates to the 0xE0 marker.
                // Example: U+20AC gives E2 82 AC.
                array[position] = (byte)(char1 >>> 12 | 0x1E0);
                array[position + 1] = (byte)(char1 >>> 6 & 0x3F | 0x80);
                array[position + 2] = (byte)(char1 & 0x3F | 0x80);
                position += 3;
            }
        }
        return position;
    }

    /**
     * Starts from the UTF-16 length, then adds one per char from U+0080 to U+07FF and two per
     * higher char. A surrogate pair gets two extra and is stepped over as one, so it totals four.
     * Example: a, é, € and an emoji pair count 5 + 1 + 2 + 2 = 10 bytes.
     */
    public static int encodedUtf8Length(final String s) {
        final int utf16Length = s.length();
        int extra = 0;
        int i;
        // Skip the leading ASCII run.
        for (i = 0; i < utf16Length && s.charAt(i) < '\u0080'; i++) {}
        int utf8Length = utf16Length;
        while (i < utf16Length) {
            final char char1 = s.charAt(i);
            // (127 - c) >>> 31 is 1 only when 127 - c is negative, that is, when c is above
            // U+007F. For example, U+00E9 gives -106, so it adds 1.
            if (char1 < '\u0800') {
                // Adds one byte for characters from U+0080 on.
                utf8Length += (127 - char1 >>> 31);
                i++;
                continue;
            }
            // From the first char at or above U+0800, this inner loop finishes the whole string,
            // collecting bytes in extra, and the outer loop then stops.
            final int length2 = s.length();
            for (; i < length2; i++) {
                final char char2 = s.charAt(i);
                if (char2 < '\u0800') {
                    extra += (127 - char2 >>> 31);
                } else {
                    extra += 2;
                    if (char2 >= '\ud800' && char2 <= '\udfff') {
                        // codePointAt returns a value below 65536 only when the surrogate is not
                        // part of a valid pair, so a lone half throws.
                        if (Character.codePointAt(s, i) < 65536) {
                            throw new UnpairedSurrogateException(i, length2);
                        }
                        i++;
                    }
                }
            }
            utf8Length += extra;
            break;
        }
        // A total past Integer.MAX_VALUE wraps negative and so ends below the UTF-16 length. The
        // message adds 2^32 to show the unwrapped count.
        if (utf8Length < utf16Length) {
            throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (utf8Length + 4294967296L));
        }
        return utf8Length;
    }
}
