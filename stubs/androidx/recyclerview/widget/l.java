// Stand-in for recyclerview's obfuscated l (ViewHolder): holds an item's view.
package androidx.recyclerview.widget;

import android.view.View;

public class l
{
	public final View a;

	public l(View itemView) { a = itemView; }

	//shouldIgnore: no holder is hidden from the animator here
	public boolean o() { return false; }
}
