/*
 * Maps a URI's first path segment to a root directory registered in mRoots and resolves the
 * remaining decoded path beneath it, refusing any canonical result outside that root. mRoots
 * starts empty, so every lookup throws IllegalArgumentException until entries are added.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class UriFileResolver {
    public final String mAuthority;

    public final HashMap mRoots = new HashMap();

    public UriFileResolver(String str) {
        this.mAuthority = str;
    }

    public final File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        // The path must have a second slash; for "/images/a%20b.png" the root name is "images" and
        // the relative path decodes to "a b.png".
        int indexOf = encodedPath.indexOf('/', 1);
        String rootName = Uri.decode(encodedPath.substring(1, indexOf));
        String relativePath = Uri.decode(encodedPath.substring(indexOf + 1));
        File root = (File) this.mRoots.get(rootName);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for ".concat(String.valueOf(uri)));
        }
        File resolved = new File(root, relativePath);
        try {
            // Canonicalising resolves ".." segments and symlinks before the check below; the
            // root's path is compared as stored, so a root kept in non-canonical form rejects even
            // files inside it.
            File canonicalFile = resolved.getCanonicalFile();
            String rootPath = root.getPath();
            String canonicalPath = canonicalFile.getPath();
            // the resolved file must be the root itself or lie below it, not in a sibling sharing its prefix
            if (canonicalPath.equals(rootPath)
                    || canonicalPath.startsWith(rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator)) {
                return canonicalFile;
            }
            throw new SecurityException("Resolved path jumped beyond configured root");
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for ".concat(String.valueOf(resolved)));
        }
    }
}
