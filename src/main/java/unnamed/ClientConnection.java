package unnamed;

//Stand-in for a Play services client connection: the client a call runs on.
public class ClientConnection
{
	public Object client;
}
