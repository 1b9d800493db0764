package unnamed;

// Stand-in for constraint layout's HelperReferences run (barriers, guidelines): ends a walk.
public class HelperRun extends LayoutRun
{
}
