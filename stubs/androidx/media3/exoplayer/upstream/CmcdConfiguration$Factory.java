// Stand-in for media3 CmcdConfiguration.Factory, under the name its importers give
package androidx.media3.exoplayer.upstream;

public interface CmcdConfiguration$Factory {
}
