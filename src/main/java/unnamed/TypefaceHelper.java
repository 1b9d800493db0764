package unnamed;

/**
 * Adds nothing to TypefaceBase; all of its behavior is inherited.
 */
public class TypefaceHelper extends TypefaceBase {
}
