/*
 * Abstract base that implements LifecycleMarker and declares no members of its own.
 */
package unnamed;

public abstract class BaseSource implements LifecycleMarker {
}
