// Stand-in for DataFixerUpper's MapCodec: only what Chimera Craft calls.
// One named field of a JSON object; an optional field gives its default when absent.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final boolean optional;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, boolean optional, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    public void encode(A value, JsonObject object) { object.add(name, codec.encode(value)); }

    public A decode(JsonObject object) {
        JsonElement json = object.get(name);
        if (json != null) return codec.decode(json);
        if (optional) return defaultValue;
        throw new JsonParseException("Missing field " + name);
    }
}
