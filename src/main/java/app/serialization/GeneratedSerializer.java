/*
 * Serializer that also exposes an initialize step and the serializers of its children.
 */
package app.serialization;

import org.jetbrains.annotations.NotNull;

import serializers.KSerializerType;

public interface GeneratedSerializer<T> extends KSerializerType<T> {
   @NotNull
   void initialize();
   @NotNull
   KSerializerType<?>[] getChildSerializers();
}
