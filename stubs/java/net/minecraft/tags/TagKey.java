// Stand-in for Minecraft's TagKey: only what Chimera Craft calls. A tag is the set of its members
// (for damage types, their keys).
package net.minecraft.tags;

import java.util.Set;

public record TagKey<T>(String name, Set<Object> members) {
    public static <T> TagKey<T> of(String name, Object... members) {
        return new TagKey<>(name, Set.of(members));
    }

    public boolean contains(Object value) { return members.contains(value); }
}
