// Stand-in for a file-picker helper library (its listener interface).
package unnamed;

import java.util.ArrayList;

/**
 * Callbacks of PickitHelper, which copies a chosen cloud document to a local file.
 */
public interface PickitListener
{
	void PickiTonUriReturned();
	void PickiTonStartListener();
	void PickiTonProgressUpdate(int progress);
	void PickiTonCompleteListener(String path, boolean driveFile, boolean unknownProvider, boolean successful, String reason);
	void PickiTonMultipleCompleteListener(ArrayList<String> paths, boolean successful, String reason);
}
