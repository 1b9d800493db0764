package unnamed;

/**
 * Stand-in for the media player's frame-release helper that owns a display listener (kind 1 of
 * DisplayChangeListener); nothing of it is read.
 */
public final class DisplayOwner
{
}
