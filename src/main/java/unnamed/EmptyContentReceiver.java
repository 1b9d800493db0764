/*
 * ContentReceiver implementation that declares no members of its own.
 */
package unnamed;

public final class EmptyContentReceiver implements ContentReceiver {
}
