package unnamed;

import com.example.hello.R;

/**
 * The view ids the code looks up (aapt's R.id).
 */
public final class ViewIds
{
	public static final int drawer_layout = R.id.drawer_layout;
	public static final int main = R.id.main;
	public static final int left_drawer = R.id.left_drawer;
	public static final int right_drawer = R.id.right_drawer;
	public static final int prompt_message_text = R.id.prompt_message_text;
	public static final int prompt_input_field = R.id.prompt_input_field;
	public static final int button_yes = R.id.button_yes;
	public static final int button_no = R.id.button_no;
	public static final int dialog = R.id.dialog;
	public static final int title_paired_devices = R.id.title_paired_devices;
	public static final int paired_devices = R.id.paired_devices;
	public static final int new_devices = R.id.new_devices;
	public static final int button_scan = R.id.button_scan;
	public static final int icon = R.id.icon;
	public static final int title = R.id.title;
	public static final int body = R.id.body;
	public static final int list_item = R.id.list_item;
}
