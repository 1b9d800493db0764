package unnamed;

/**
 * Obtain settings from environment variables.
 * <p>The result of queries is cached, so it is only executed once.</p>
 */
public abstract class StorageEnv {
    /**
     * Read once when the class initializes. Null when the variable is unset.
     */
    public static final String secondaryStorage;
    public static final String emulatedStorageTarget;

    static {
        System.getenv("EXTERNAL_STORAGE");
        secondaryStorage = System.getenv("SECONDARY_STORAGE");
        emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
    }
}
