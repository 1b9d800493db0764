package unnamed;

/**
 * Stands in for the recycler view's item animator base: how long each kind of item animation takes
 * (ms).
 */
public abstract class ItemAnimatorBase
{
	public long addDuration = 120;
	public long removeDuration = 120;
	public long moveDuration = 250;
	public long changeDuration = 250;
}
