package unnamed;

import java.io.Serializable;

//Stand-in for the profileinstaller result runnable: hands one result to the loader's listener.
public final class ResultTask implements Runnable
{
	public final FileLoader loader;
	public final int code;
	public final Serializable data;

	public ResultTask(FileLoader loader, int code, Serializable data)
	{
		this.loader = loader;
		this.code = code;
		this.data = data;
	}

	@Override
	public void run()
	{
		loader.listener.onResult(code, data);
	}
}
