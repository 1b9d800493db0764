/*
 * Single-method callback that is handed a DefaultConfig; what happens with it is up to each
 * implementation.
 */
package unnamed;

public interface ResultListener {
    void onResult(DefaultConfig defaultConfig);
}
