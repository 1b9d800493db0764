package unnamed;

// Stand-in for the source half of ReloadTask's tag 8 pair (not kept).
public final class TaskSource {
}
