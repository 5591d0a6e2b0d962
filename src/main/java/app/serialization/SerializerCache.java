/*
 * Concurrent map from a list of type keys to an Outcome that wraps a serializer; ConcurrentHashMap
 * rejects null keys and null values.
 */
package app.serialization;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

import outcomes.Outcome;
import serializers.KSerializerType;

public final class SerializerCache<T> {
   @NotNull
   public final ConcurrentHashMap<List<TypeKey>, Outcome<KSerializerType<T>>> cache = new ConcurrentHashMap<List<TypeKey>, Outcome<KSerializerType<T>>>();
}
