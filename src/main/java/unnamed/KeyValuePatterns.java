/*
 * Compiles a key='value'; regex with flag 32 (DOTALL) when the class loads.
 */
package unnamed;

import java.util.regex.Pattern;

public final class KeyValuePatterns extends ArrayUtilsBase {
    static {
        // Matches key='value';
        Pattern.compile("(.+?)=\'(.*?)\';", 32);
    }
}
