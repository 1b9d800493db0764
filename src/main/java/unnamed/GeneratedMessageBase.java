package unnamed;

import java.util.concurrent.ConcurrentHashMap;

// Stand-in for protobuf-lite's GeneratedMessageLite: each message class registers its default
// instance, and dynamicMethod(kind) answers the generated code's questions (1 memoized
// initialization, 3 message info, 4 new instance, 5 new builder, 6 default instance).
public abstract class GeneratedMessageBase
{
	public static final ConcurrentHashMap<Class, GeneratedMessageBase> defaultInstances = new ConcurrentHashMap<>();

	public static void registerDefaultInstance(Class type, GeneratedMessageBase instance)
	{
		defaultInstances.put(type, instance);
	}

	public abstract Object dynamicMethod(int kind);
}
