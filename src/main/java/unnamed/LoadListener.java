package unnamed;

import java.io.Serializable;

//Stand-in for the androidx.profileinstaller DiagnosticsCallback: hears what FileLoader reports.
public interface LoadListener
{
	void onCompressed();
	void onResult(int code, Serializable data);
}
