package unnamed;

// Stand-in for constraint layout's analyzer Dependency: something a node's change is passed to.
public interface DependencyTarget
{
}
