package unnamed;

// Stand-in for material's ShadowRenderer, the state a shape's shadow operations draw with.
public class DrawState
{
}
