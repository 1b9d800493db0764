/*
 * Holds a constant default index of 0, assigned in the static initializer.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class NumberPattern {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        Pattern.compile("^\\D?(\\d+)$");
    }
}
