package unnamed;

/**
 * Stand-in for the Cordova SQLite plugin, which can't be had: it knows no action, so every call
 * answers "unknown action" as PluginBase does.
 */
public final class SqlitePlugin extends PluginBase
{
}
