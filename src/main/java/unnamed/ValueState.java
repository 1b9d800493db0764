/*
 * Mutable holder of an int value, zero at start, and two flags that start false.
 */
package unnamed;

public final class ValueState {

    public int value = 0;
    public boolean active = false;
    public boolean finished = false;
}
