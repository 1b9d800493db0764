/*
 * Holds what a load needs: an executor, a listener, a name and a file, plus a byte table chosen
 * once from the running SDK level. openAssetStream opens an asset as a stream and reports a
 * compressed-asset failure to the listener. postEvent wraps an opcode and its argument in a
 * ResultTask and runs it on the executor.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class FileLoader {
    public final Executor executor;
    public final LoadListener listener;

    public final String name;
    public final byte[] keyBytes;

    public byte[] cachedBytes;
    public MediaParserHelper[] segments;

    public final File file;

    public boolean loaded = false;

    public FileLoader(AssetManager assets,
            Executor executor,
            LoadListener listener,
            String name,
            File obbFile) {
        this.executor = executor;
        this.listener = listener;
        this.name = name;
        this.file = obbFile;
        // The format bytes depend on the platform release; none outside API 24-34.
        int sdk = Build.VERSION.SDK_INT;
        byte[] bytes = null;
        // Several SDK levels share one table: 24-25, 28-30 and 31-34 each map to a single entry.
        // For example, SDK 29 picks API_28, while SDK 23 or 35 leaves keyBytes null.
        if (sdk >= 24 && sdk <= 34) {
            switch (sdk) {
                case 24:
                case 25:
                    bytes = FormatVersions.API_24;
                    break;
                case 26:
                    bytes = FormatVersions.API_26;
                    break;
                case 27:
                    bytes = FormatVersions.API_27;
                    break;
                case 28:
                case 29:
                case 30:
                    bytes = FormatVersions.API_28;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    bytes = FormatVersions.API_31;
                    break;
                default:
                    break;
            }
        }
        this.keyBytes = bytes;
    }

    public final FileInputStream openAssetStream(AssetManager assets, String assetPath)
            throws IOException {
        try {
            // openFd works only for assets stored uncompressed, so a compressed asset shows up
            // here as a FileNotFoundException.
            return assets.openFd(assetPath).createInputStream();
        } catch (FileNotFoundException e) {
            String error = e.getMessage();
            if (error != null && error.contains("compressed")) {
                listener.onCompressed();
            }
            // Every FileNotFoundException yields null, whether or not the listener was called;
            // other IOExceptions propagate.
            return null;
        }
    }

    public final void postEvent(int opcode, Serializable arg) {
        var event = new ResultTask(this, opcode, arg);
        executor.execute(event);
    }
}
