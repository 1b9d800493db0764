package unnamed;

//Stand-in for kotlin Function1 as joinToString's transform: an element to its text.
public interface ElementFormatter
{
	Object format(Object element);
}
