/*
 * Maps a class reference to a serializer of type T.
 */
package app.serialization;

import org.jetbrains.annotations.NotNull;

import serializers.KSerializerType;
import types.KClassRef;

public interface SerializerProvider<T> {
      KSerializerType<T> provide(@NotNull KClassRef<Object> kclass);
   }
