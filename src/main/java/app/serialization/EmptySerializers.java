/*
 * Holds one shared zero-length serializer array, so callers that need an empty array can reuse it.
 */
package app.serialization;

import org.jetbrains.annotations.NotNull;

import serializers.KSerializerType;

public final class EmptySerializers {
   @NotNull
   public static final KSerializerType<?>[] EMPTY = new KSerializerType[0];
}
