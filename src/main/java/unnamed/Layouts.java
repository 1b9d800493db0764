package unnamed;

import com.example.hello.R;

/**
 * The layout ids the code inflates (aapt's R.layout).
 */
public final class Layouts
{
	public static final int main = R.layout.main;
	public static final int javascript_prompt_dialog = R.layout.javascript_prompt_dialog;
	public static final int cancel_download = R.layout.cancel_download;
	public static final int dialog = R.layout.dialog;
	public static final int device_list = R.layout.device_list;
	public static final int device_name = R.layout.device_name;
	public static final int button_list = R.layout.button_list;
	public static final int black_list_mediaview = R.layout.black_list_mediaview;
	public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
}
