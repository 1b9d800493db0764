package unnamed;

import android.view.View;

//Stand-in for a recyclerview ViewHolder as the listener reads it: its item view.
public class ViewHost
{
	public View view;
}
