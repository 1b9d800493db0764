/*
 * Lets callers ask whether a message class has a ProtoInfo, and fetch it.
 */
package unnamed;

public interface TypeAdapterProvider {

  boolean hasAdapter(Class<?> messageClass);

  ProtoInfo getAdapter(Class<?> messageClass);
}
