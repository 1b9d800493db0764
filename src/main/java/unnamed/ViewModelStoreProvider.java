/*
 * Extends LifecycleProvider with access to a saved-state registry.
 */
package unnamed;

public interface ViewModelStoreProvider extends LifecycleProvider {
    StateRegistry getSavedStateRegistry();
}
