package unnamed;

//Stand-in for kotlin Function1: one value in, one out.
public interface Transform
{
	Object apply(Object value);
}
