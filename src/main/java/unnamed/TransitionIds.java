/*
 * Holds thirteen integer identifiers as static fields and has no methods. The fields are not
 * final, so they are not compile-time constants: reads go to the field at runtime, and an
 * assignment anywhere would change the value every reader sees.
 */
package unnamed;

public abstract class TransitionIds {

    public static int save_non_transition_alpha = 2131296613;

    public static int save_overlay_view = 2131296614;

    public static int transition_clip = 2131296716;

    public static int transition_current_scene = 2131296717;

    public static int transition_image_transform = 2131296718;

    public static int transition_layout_save = 2131296719;

    public static int transition_pause_alpha = 2131296720;

    public static int transition_position = 2131296721;

    public static int transition_scene_layoutid_cache = 2131296722;

    public static int transition_transform = 2131296723;

    public static int ghost_view = 2131296445;

    public static int ghost_view_holder = 2131296446;

    public static int parent_matrix = 2131296587;
}
