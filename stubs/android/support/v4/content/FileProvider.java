// Stand-in for x
package android.support.v4.content;

public class FileProvider {
}
