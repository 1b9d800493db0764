/*
 * Single-method callback that receives one object of any type.
 */
package unnamed;

public interface ItemConsumer {
   void accept(Object item);
}
