/*
 * A generated-style message with four fields, each tracked by a presence bit in bitField0: 1 for
 * id, 2 for sku, 4 for state and 8 for packageName. Each static setter writes its field and sets
 * its bit. A static block creates the shared default instance and registers it with
 * GeneratedMessageBase when the class loads. dynamicMethod dispatches on an integer to supply
 * instances, builders and schema info, and newBuilder relies on it.
 */
package unnamed;

public final class SettingsProto extends GeneratedMessageBase {
    private static final SettingsProto DEFAULT_INSTANCE;
    private int bitField0;
    private int id;
    private int state;
    private String sku = "";
    private String packageName = "";

    static {
        SettingsProto settingsProto = new SettingsProto();
        DEFAULT_INSTANCE = settingsProto;
        GeneratedMessageBase.registerDefaultInstance(SettingsProto.class, settingsProto);
    }

    public static void setId(SettingsProto settingsProto, int i) {
        settingsProto.bitField0 |= 1;
        settingsProto.id = i;
    }

    public static void setSku(SettingsProto settingsProto, String str) {
        // getClass() throws NullPointerException for a null sku; the packageName setter has no
        // such check.
        str.getClass();
        settingsProto.bitField0 |= 2;
        settingsProto.sku = str;
    }

    public static void setPackageName(SettingsProto settingsProto, String str) {
        settingsProto.bitField0 |= 8;
        settingsProto.packageName = str;
    }

    public static void setState(SettingsProto settingsProto, int i) {
        // The stored value is one less than the argument, so passing 1 stores 0.
        settingsProto.state = i - 1;
        settingsProto.bitField0 |= 4;
    }

    public static SettingsProtoBuilder newBuilder() {
        // Argument 5 lands on case 4 after the subtraction and yields a builder over the default
        // instance.
        return (SettingsProtoBuilder) ((ProtoMessageBase) DEFAULT_INSTANCE.dynamicMethod(5));
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Because of the subtraction, argument 1 returns byte 1, 3 the schema info, 4 a new
        // instance, 5 a builder and 6 the default instance; 2 and any other value return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", StateVerifier.VERIFIER, ""});
            case 3:
                return new SettingsProto();
            case 4:
                return new SettingsProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
