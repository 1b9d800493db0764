package unnamed;

//Stand-in for a Play services connection not yet made (none are made in this build).
public class PendingConnection
{
}
