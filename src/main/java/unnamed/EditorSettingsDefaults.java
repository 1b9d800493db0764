/*
 * Static int fields name the editor's default-setting resources, one for each setting such as auto
 * backup, auto indent, drag select or word wrap. Callers pass these ids on to be resolved. The
 * fields are public and not final, so any code can reassign them.
 */
package unnamed;

public abstract class EditorSettingsDefaults {
    public static int settings_auto_backup_default = 2131034115;
    public static int settings_auto_close_clipboard_default = 2131034116;
    public static int settings_auto_display_keyboard_default = 2131034117;
    public static int settings_auto_indent_default = 2131034118;
    public static int settings_auto_open_clipboard_default = 2131034119;
    public static int settings_drag_select_default = 2131034120;
    public static int settings_highlight_current_row_default = 2131034121;
    public static int settings_long_press_capitalize_default = 2131034122;
    public static int settings_show_nonprinting_default = 2131034123;
    public static int settings_show_row_number_default = 2131034124;
    public static int settings_word_wrap_default = 2131034125;
}
