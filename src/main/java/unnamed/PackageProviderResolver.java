/*
 * Finds content providers by querying PackageManager for the intent with no flags and reading
 * providerInfo from each result.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

public class PackageProviderResolver extends ProviderResolver {

    @Override
    public final ProviderInfo getProviderInfo(ResolveInfo resolveInfo) {
        // Only results from a content-provider query fill providerInfo.
        return resolveInfo.providerInfo;
    }

    @Override
    public final List queryProviders(PackageManager packageManager, Intent intent) {
        return packageManager.queryIntentContentProviders(intent, 0);
    }
}
