package unnamed;

// Stand-in for material's AnimatorDurationScaleProvider; the drawables read the scale from Settings themselves.
public class AnimatorHolder
{
}
