package unnamed;

//Stand-in for a holder reference: keeps the ViewHost (as Object) an animation works on.
public class HolderReference
{
	public Object holder;
}
