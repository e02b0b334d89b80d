// Stand-in for Minecraft's HolderLookup: only what Chimera Craft calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    /** One holder per key, made on first lookup, so equal keys give the same holder. */
    final class RegistryLookup<T> {
        private final Map<ResourceKey<T>, Holder<T>> holders = new HashMap<>();

        public Holder<T> getOrThrow(ResourceKey<T> key) {
            return holders.computeIfAbsent(key, k -> () -> null);
        }
    }

    /** The lookups of the data-driven registries, one per registry. */
    final class Provider {
        private final Map<ResourceKey<?>, RegistryLookup<?>> lookups = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry) {
            return (RegistryLookup<T>) lookups.computeIfAbsent(registry, r -> new RegistryLookup<>());
        }
    }
}
