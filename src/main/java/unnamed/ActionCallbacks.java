/*
 * Callback contract of three no-argument hooks for start, stop and release events.
 */
package unnamed;

public interface ActionCallbacks {
   void onStart();

   void onStop();

   void onRelease();
}
