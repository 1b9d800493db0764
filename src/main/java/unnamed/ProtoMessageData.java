/*
 * Message type registered with GeneratedMessageBase at class load, whose generic operations run
 * through dynamicMethod, switching on its argument minus one: 1 gives byte 1, 3 a ProtoInfo built
 * on the shared default instance, 4 a fresh message, 5 a new ProtoBuilder and 6 the default
 * instance; other values give null.
 */
package unnamed;

public final class ProtoMessageData extends GeneratedMessageBase {
    private static final ProtoMessageData DEFAULT_INSTANCE;
    private int bitField0;
    private int version;
    private Object fieldValue;
    private int memoizedHashCode;

    static {
        ProtoMessageData msg = new ProtoMessageData();
        DEFAULT_INSTANCE = msg;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageData.class, msg);
    }

    public ProtoMessageData() {
        this.memoizedHashCode = 0;
    }

    public static void setVersion(ProtoMessageData message, int value) {
        // Stores value minus one and sets bit 0 of bitField0; for example, value 3 stores 2.
        message.version = value - 1;
        message.bitField0 |= 1;
    }

    public static ProtoBuilder newBuilder() {
        // dynamicMethod(5) reaches case 4, so each call returns a new ProtoBuilder on the default
        // instance.
        return (ProtoBuilder) DEFAULT_INSTANCE.dynamicMethod(5);
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            default:
                return null;
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", ProtoFieldInfo.INSTANCE, ProtoEnumType.class, ProtoMessageType.class};
                ProtoMessageData defaultInstance = ProtoMessageData.DEFAULT_INSTANCE;
                return new ProtoInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoMessageData();
            case 4:
                return new ProtoBuilder(ProtoMessageData.DEFAULT_INSTANCE);
            case 5:
                return ProtoMessageData.DEFAULT_INSTANCE;
        }
    }
}
