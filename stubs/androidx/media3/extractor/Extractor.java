// Stand-in for media3 Extractor
package androidx.media3.extractor;

public interface Extractor {
}
