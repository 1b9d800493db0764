// Stand-in for media3 SubtitleParser
package androidx.media3.extractor.text;

public interface SubtitleParser {
	interface Factory { }
}
