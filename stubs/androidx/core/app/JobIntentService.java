// Stand-in for androidx.core JobIntentService
package androidx.core.app;

public abstract class JobIntentService extends android.app.Service {
}
