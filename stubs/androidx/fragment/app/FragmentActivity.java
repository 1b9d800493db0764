// Stand-in for androidx.fragment.app.FragmentActivity
package androidx.fragment.app;

public class FragmentActivity extends androidx.activity.ComponentActivity {
}
