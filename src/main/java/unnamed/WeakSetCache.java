/*
 * Loading the class runs a static initializer that creates a set backed by a WeakHashMap.
 */
package unnamed;

import java.util.Collections;
import java.util.WeakHashMap;

public final class WeakSetCache {
   static {
      Collections.newSetFromMap(new WeakHashMap<>());
   }
}
