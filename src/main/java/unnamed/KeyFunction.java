package unnamed;

//Stand-in for Guava Function: derives a key from a value.
public interface KeyFunction
{
	Object apply(Object value);
}
