package unnamed;

// Stand-in for androidx.core's ResourcesCompat.FontCallback (merged): which callback kind this one is.
public class TypefaceCallback
{
	public final int kind;

	public TypefaceCallback(int kind) { this.kind = kind; }
}
