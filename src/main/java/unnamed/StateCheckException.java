/*
 * Unchecked IllegalStateException subclass taking a message and optionally a cause; DEFAULT_CODE
 * is a constant 0 assigned in a static block.
 */
package unnamed;

public final class StateCheckException extends IllegalStateException {
   public static final int DEFAULT_CODE;

   static {
      DEFAULT_CODE = 0;
   }

   public StateCheckException(String message) {
      super(message);
   }

   public StateCheckException(String message, Throwable cause) {
      super(message, cause);
   }
}
