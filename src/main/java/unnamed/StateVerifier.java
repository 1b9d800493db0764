package unnamed;

// Stand-in for SettingsProto's generated state enum verifier.
public final class StateVerifier
{
	public static final StateVerifier VERIFIER = new StateVerifier();

	public boolean isInRange(int number) { return number >= 0; }
}
