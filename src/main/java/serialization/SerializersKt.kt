package serialization

import runtime.SerialDescriptorHolder
import serial.KSerializerType
import app.serialization.MapSerializer
import app.serialization.NullableSerializer
import app.serialization.UnitSerializer

/**
 * Creates a serializer for [Map] with keys of type [K] and values of type [V].
 */
fun <K, V> mapSerializer(keySerializer: KSerializerType<K>, valueSerializer: KSerializerType<V>): MapSerializer<K, V> {
  return MapSerializer(keySerializer, valueSerializer)
}

/**
 * Returns this serializer unchanged if its descriptor is already nullable,
 * otherwise wraps it into a [NullableSerializer].
 */
fun <T : Any?> KSerializerType<T>.nullable(): KSerializerType<T?> {
  // Skipping the wrap when the descriptor is already nullable avoids nesting NullableSerializer
  // twice.
  @Suppress("UNCHECKED_CAST")
  return if (!descriptor.isNullable) NullableSerializer(this) else this as KSerializerType<T?>
}


/**
 * Has no other effect, and the value is discarded.
 */
fun SerialDescriptorHolder.initialize() {
  // Only references the serializer object, which forces its initialization
  UnitSerializer
}
