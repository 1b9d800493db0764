package unnamed;

// Stand-in for emoji2's EmojiCompat.Config: its metadata loader state.
public class CompatConfig {
	public final ProviderState state = new ProviderState();
}
