/*
 * Single-method interface that supplies a Handle.
 */
package unnamed;

public interface HandleProvider {
    Handle getHandle();
}
