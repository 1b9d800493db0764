// Stand-in for emoji2 DefaultEmojiCompatConfig
package androidx.emoji2.text;

public class DefaultEmojiCompatConfig {
}
