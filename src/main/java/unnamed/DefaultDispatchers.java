package unnamed;

//Stand-in for the kotlinx.coroutines dispatcher key's cast: an element that is a Dispatcher, else null.
public abstract class DefaultDispatchers
{
	public static final Transform SAFE_CAST = new Transform() {
		@Override
		public Object apply(Object value)
		{
			return value instanceof Dispatcher ? value : null;
		}
	};
}
