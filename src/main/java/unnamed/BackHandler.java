package unnamed;

// Stand-in for the back handler of androidx.activity/material (OnBackPressedCallback,
// MaterialBackHandler): the stages of a back gesture.
public interface BackHandler {
	void handleOnBackStarted(BackEventInfo event);

	void handleOnBackProgressed(BackEventInfo event);

	void handleOnBackPressed();

	void handleOnBackCancelled();
}
