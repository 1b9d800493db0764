/*
 * A message type whose dynamicMethod answers base-class requests by number, using one shared
 * default instance. For i of 1 it returns a Byte of 1, for 3 a ProtoInfo built on the default, for
 * 4 a new message, for 5 a builder and for 6 the default itself; any other i gives null.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageBase
{

    public ProtoMessage()
    {
    }

    @Override
    public final Object dynamicMethod(int i)
    {
        // Cases are numbered from i-1, so case 0 handles i=1.
        switch(i - 1)
        {
        default:
            return null;

        case 3: // '\003'
            return new ProtoMessage();

        case 4: // '\004'
            return new ProtoBuilder(DEFAULT_INSTANCE);

        case 5: // '\005'
            return DEFAULT_INSTANCE;

        case 2: // '\002'
            Object aobj[] = (new Object[] {
                "", ""
            });
            ProtoMessage protomessage = DEFAULT_INSTANCE;
            return new ProtoInfo(protomessage, "", aobj);

        case 0: // '\0'
            return Byte.valueOf((byte)1);
        }
    }

    private static final ProtoMessage DEFAULT_INSTANCE;
    private int flagsA;
    private int flagsB;

    /**
     * The default is built and registered with the base class when the class loads, before
     * dynamicMethod can hand it out.
     */
    static 
    {
        ProtoMessage protomessage = new ProtoMessage();
        DEFAULT_INSTANCE = protomessage;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage.class, protomessage);
    }
}
