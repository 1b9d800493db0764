package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

/**
 * Stand-in for a merged library base: WindowInsetsControllerCompat.Impl (IME, light bars), the
 * emoji2 text-view helper (filters, password transformation) and an animation-finished hook.
 * Each hook does nothing until a subclass overrides it.
 */
public abstract class BaseSpec
{
	public static void checkNotNull(Object obj)
	{
		if (obj == null) throw new NullPointerException();
	}

	//The direct executor: runs each task on the calling thread.
	public static DirectExecutor defaultExecutor()
	{
		return new DirectExecutor();
	}

	public void hideIme() {}
	public void showIme() {}
	public void setLightStatusBars(boolean isLight) {}

	public InputFilter[] filterInputs(InputFilter[] filters) { return filters; }
	public boolean isPasswordEnabled() { return false; }
	public void updateTransformation(boolean enabled) {}
	public void setPasswordEnabled(boolean enabled) {}
	public TransformationMethod getTransformation(TransformationMethod method) { return method; }

	public void onAnimationFinished() {}
}
