/*
 * Contract for objects that write their state, indented, to an Appendable.
 */
package unnamed;

import java.io.IOException;

public interface Dumpable {

  void dump(final Appendable out, final String indent) throws IOException;
}
