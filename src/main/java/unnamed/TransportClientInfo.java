package unnamed;

//Stand-in for the datatransport ClientInfo record base (the client type and its Android fields).
public abstract class TransportClientInfo
{
}
