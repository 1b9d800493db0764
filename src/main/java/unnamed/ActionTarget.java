package unnamed;

// Stand-in for media3's MediaSession as the target of a notification action intent.
public class ActionTarget
{
}
