package unnamed;

// Stand-in for the MenuBuilder.Callback that appcompat's ActionMenuView hands item picks to.
public interface ActionMenuHelper {
}
