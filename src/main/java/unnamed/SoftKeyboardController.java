package unnamed;

// Stand-in for androidx.core's SoftwareKeyboardControllerCompat, which the system bar host calls.
public interface SoftKeyboardController
{
	void hide();
	void show();
}
