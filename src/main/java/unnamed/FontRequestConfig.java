package unnamed;

// Stand-in for emoji2's FontRequestEmojiCompatConfig.
public class FontRequestConfig extends CompatConfig {
}
