package unnamed;

// Stand-in for the owner of a popup told when it is dismissed.
public interface PopupController
{
	void handleDismiss();
}
