package unnamed;

// Stand-in for androidx.core's NestedScrollingParent: the base of the nested-scroll parent callbacks.
public interface NestedScrollingParent
{
}
