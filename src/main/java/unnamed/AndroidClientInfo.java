/*
 * Holds the Android device details of a transport client and gives them value semantics. The
 * client type is always the Firebase Android one, and the string form, equality and hash each
 * combine that fixed type with the wrapped device info.
 */
package unnamed;

public final class AndroidClientInfo extends TransportClientInfo {
    public final AndroidDeviceInfo androidClientInfo;

    public AndroidClientInfo(AndroidDeviceInfo info) {
        this.androidClientInfo = info;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ClientInfo{clientType=" + ClientType.ANDROID_FIREBASE + ", androidClientInfo=" + this.androidClientInfo + "}";
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TransportClientInfo) {
            TransportClientInfo clientInfo = (TransportClientInfo) obj;
            ClientType clientType = ClientType.ANDROID_FIREBASE;
            if (clientType.equals(clientType) && this.androidClientInfo.equals(((AndroidClientInfo) clientInfo).androidClientInfo)) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Takes the type's hash, XORs it with 1000003, multiplies the result by 1000003, then XORs
        // in the device info's hash.
        return this.androidClientInfo.hashCode() ^ ((ClientType.ANDROID_FIREBASE.hashCode() ^ 1000003) * 1000003);
    }
}
