/*
 * Holds one serializer in a final field that is set at construction.
 */
package app.serialization;

import serializers.KSerializerType;

public final class SerializerHolder<T> {
   public final KSerializerType<T> serializer;

   public SerializerHolder(KSerializerType<T> serializerType) {
      this.serializer = serializerType;
   }
}
