package unnamed;

import com.example.hello.R;

/**
 * The dialog styles (aapt's R.style).
 */
public final class StyleRes
{
	public static final int AlertDialog = R.style.AlertDialog;
	public static final int Dialog = R.style.Dialog;
	public static final int NewDialog = R.style.NewDialog;
}
