/*
 * Closeable Dispatcher whose class initializer passes defaultKey to KotlinChecks.checkNotNull
 * under the label baseKey.
 */
package unnamed;

import java.io.Closeable;

public abstract class BaseKeyHolder extends Dispatcher implements Closeable {
    static {
        KotlinChecks.checkNotNull(defaultKey, "baseKey");
    }
}
