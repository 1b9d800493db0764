package unnamed;

//Stand-in for the androidx.core OnReceiveContentListener marker as EmptyContentReceiver uses it.
public interface ContentReceiver
{
}
