// Stand-in for media3's CmcdConfiguration.Factory, under the name its importer gives.
package androidx.media3.exoplayer.upstream;

public interface CmcdConfiguration$Factory
{
}
