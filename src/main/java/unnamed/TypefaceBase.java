package unnamed;

// Stand-in for androidx.core's TypefaceCompatBaseImpl: the plain implementation, with nothing of its own here.
public class TypefaceBase
{
}
