/*
 * Pairs a Class with an ElementFormatter in two final fields.
 */
package unnamed;

public final class TypedHandler {
   public final Class clazz;
   public final ElementFormatter handler;
   public TypedHandler(Class clazz, ElementFormatter handler) {
      this.clazz = clazz;
      this.handler = handler;
   }
}
