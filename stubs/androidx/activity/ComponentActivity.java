// Stand-in for androidx.activity.ComponentActivity: an Activity
package androidx.activity;

public class ComponentActivity extends android.app.Activity {
}
