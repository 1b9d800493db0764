package unnamed;

// Stand-in for protobuf's Utf8.SafeProcessor; Utf8Processor's statics do the encoding.
public final class Utf8SafeProcessor
{
}
