package unnamed;

// Stand-in for firebase-encoders' ObjectEncoder as a registry's fallback: what encodes a type with no adapter of its own.
public class ConfigHolder
{
}
