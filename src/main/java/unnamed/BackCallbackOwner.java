package unnamed;

//Stand-in for the androidx.activity back dispatcher as its platform callback reads it: the handler now in charge, if any.
public class BackCallbackOwner
{
	public BackHandler activeHandler;
}
