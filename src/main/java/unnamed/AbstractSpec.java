/*
 * Abstract BaseSpec subtype that declares no members of its own.
 */
package unnamed;

public abstract class AbstractSpec extends BaseSpec {
}
