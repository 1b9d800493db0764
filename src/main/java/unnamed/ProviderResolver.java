package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

// Stand-in for emoji2's DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper: finds the font provider.
public abstract class ProviderResolver
{
	public abstract ProviderInfo getProviderInfo(ResolveInfo resolveInfo);
	public abstract List queryProviders(PackageManager packageManager, Intent intent);
}
