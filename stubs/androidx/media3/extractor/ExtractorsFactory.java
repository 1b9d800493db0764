// Stand-in for media3's ExtractorsFactory.
package androidx.media3.extractor;

public interface ExtractorsFactory
{
	Extractor[] createExtractors();
}
