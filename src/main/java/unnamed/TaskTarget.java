package unnamed;

// Stand-in for the target half of ReloadTask's tag 8 pair.
public final class TaskTarget {
}
