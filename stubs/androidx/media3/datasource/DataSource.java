// Stand-in for media3 DataSource
package androidx.media3.datasource;

public interface DataSource {
	interface Factory { }
}
