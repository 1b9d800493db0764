package unnamed;

//Stand-in for datatransport ClientInfo.ClientType.
public enum ClientType
{
	UNKNOWN, ANDROID_FIREBASE
}
