/*
 * Builds one shared TypeAdapterTable during class initialization, mapping seven classes, this one
 * included, to their adapter singletons. The table also receives a second class map,
 * DefaultConfig.FALLBACK and the number 23.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeAdapterRegistry {
    public static final TypeAdapterTable ADAPTERS;

    static {
        HashMap<Object, Object> hashMap = new HashMap<>();
        HashMap<Class<?>, Object> classMap = new HashMap<>();
        ConfigHolder effectIndex = DefaultConfig.FALLBACK;
        // Each type gets its adapter in the first map and is dropped from the second.
        hashMap.put(TypeAdapterRegistry.class, RegistryAdapter.INSTANCE);
        classMap.remove(TypeAdapterRegistry.class);
        hashMap.put(FeedEntry.class, FeedEntryAdapter.INSTANCE);
        classMap.remove(FeedEntry.class);
        hashMap.put(WindowRecord.class, WindowRecordAdapter.INSTANCE);
        classMap.remove(WindowRecord.class);
        hashMap.put(SourceRecord.class, SourceRecordAdapter.INSTANCE);
        classMap.remove(SourceRecord.class);
        hashMap.put(EventRecord.class, EventRecordAdapter.INSTANCE);
        classMap.remove(EventRecord.class);
        hashMap.put(SummaryRecord.class, SummaryRecordAdapter.INSTANCE);
        classMap.remove(SummaryRecord.class);
        hashMap.put(StorageRecord.class, StorageRecordAdapter.INSTANCE);
        classMap.remove(StorageRecord.class);
        // classMap gains no entries here, so it reaches the table empty; both maps are copied into
        // fresh HashMaps before being handed over.
        ADAPTERS = new TypeAdapterTable(new HashMap(hashMap), new HashMap(classMap), effectIndex, 23);
    }

}
