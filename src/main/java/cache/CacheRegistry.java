/*
 * Keeps two entry stores, a plain one and a large one, each wrapping an ApiClient, together with a
 * cache key for a named registry. create builds the registry, then loads both stores' entries and
 * the key through an EntryFactory over the given artifact. The constructor alone loads nothing and
 * leaves the key null.
 */
package cache;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import support.Service;

public class CacheRegistry {
    private final Store plainStore = new Store(false);
    private final Store largeStore = new Store(true);

    /**
     * Starts as null and unmarked; create replaces it with the loaded key, still unmarked.
     */
    private final AtomicMarkableReference<String> cacheKey = new AtomicMarkableReference<>(null, false);
    private final EntryFactory entryFactory;
    private final String name;
    private final Service dependency;

    private class Store {
        private final boolean large;
        final AtomicMarkableReference<ApiClient> store;
        private final AtomicReference<Callable<Void>> pending = new AtomicReference<>(null);

        public Store(boolean large) {
            this.large = large;
            // The large store passes 8192 instead of 1024 as the second argument; both stores pass
            // 64 as the first.
            ApiClient cache = new ApiClient(64, large ? 8192 : 1024);
            this.store = new AtomicMarkableReference<>(cache, false);
        }

        public Map<String, String> getEntries() {
            return store.getReference().getEntries();
        }
    }

    public CacheRegistry(String name, storage.Artifact artifact, Service dependency) {
        this.name = name;
        this.entryFactory = new EntryFactory(artifact);
        this.dependency = dependency;
    }

    public static CacheRegistry create(String name, storage.Artifact artifact, Service dependency) {
        final EntryFactory entryFactory = new EntryFactory(artifact);
        final CacheRegistry ret = new CacheRegistry(name, artifact, dependency);
        ret.plainStore.store.getReference().setEntries(entryFactory.loadEntries(name, false));
        ret.largeStore.store.getReference().setEntries(entryFactory.loadEntries(name, true));
        ret.cacheKey.set(entryFactory.loadKey(name), false);
        return ret;
    }

    /**
     * Reads only the key for a name, without building a registry or loading any entries.
     */
    public static String keyFor(String name, storage.Artifact artifact) {
        return new EntryFactory(artifact).loadKey(name);
    }

    public Map<String, String> getPlainEntries() {
        return plainStore.getEntries();
    }

    public Map<String, String> getLargeEntries() {
        return largeStore.getEntries();
    }
}
