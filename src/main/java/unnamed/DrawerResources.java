package unnamed;

import com.example.hello.R;

/**
 * The app's drawable ids (aapt's R.drawable).
 */
public final class DrawerResources
{
	public static final int bar_btn_dark_up = R.drawable.bar_btn_dark_up;
	public static final int bar_btn_gray_up = R.drawable.bar_btn_gray_up;
	public static final int bar_btn_green_up = R.drawable.bar_btn_green_up;
	public static final int btn_check = R.drawable.btn_check;
	public static final int btn_cust_toggle_checked = R.drawable.btn_cust_toggle_checked;
	public static final int btn_cust_toggle_checked_vert = R.drawable.btn_cust_toggle_checked_vert;
	public static final int btn_cust_toggle_down = R.drawable.btn_cust_toggle_down;
	public static final int btn_cust_toggle_down_vert = R.drawable.btn_cust_toggle_down_vert;
	public static final int btn_cust_toggle_up = R.drawable.btn_cust_toggle_up;
	public static final int btn_cust_toggle_up_vert = R.drawable.btn_cust_toggle_up_vert;
	public static final int btn_cust_up = R.drawable.btn_cust_up;
	public static final int btn_round = R.drawable.btn_round;
	public static final int button = R.drawable.button;
	public static final int buttonxs = R.drawable.buttonxs;
	public static final int custom_button = R.drawable.custom_button;
	public static final int custom_seekbar = R.drawable.custom_seekbar;
	public static final int custom_toggle = R.drawable.custom_toggle;
	public static final int icon = R.drawable.icon;
	public static final int lego = R.drawable.lego;
	public static final int lego_bw = R.drawable.lego_bw;
	public static final int lego_screen = R.drawable.lego_screen;
	public static final int lego_textbox = R.drawable.lego_textbox;
	public static final int list_btn_alum = R.drawable.list_btn_alum;
	public static final int shadow_left = R.drawable.shadow_left;
	public static final int shadow_right = R.drawable.shadow_right;
	public static final int switch_track_custom = R.drawable.switch_track_custom;
	public static final int text_edit = R.drawable.text_edit;
}
