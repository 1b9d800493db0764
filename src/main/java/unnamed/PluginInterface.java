package unnamed;

/**
 * Stand-in for Cordova's CordovaInterface: the host a plugin gets (CordovaPluginManager).
 */
public interface PluginInterface
{
}
