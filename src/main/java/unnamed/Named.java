/*
 * Interface for objects that report a name through getName.
 */
package unnamed;

public interface Named
{
    String getName();
}
