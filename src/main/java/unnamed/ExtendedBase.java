/*
 * Abstract AbstractPartReader subclass that declares nothing of its own.
 */
package unnamed;

public abstract class ExtendedBase extends AbstractPartReader {}
