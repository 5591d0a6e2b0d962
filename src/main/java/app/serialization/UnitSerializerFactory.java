/*
 * Supplies the descriptor for kotlin.Unit. Each invoke calls buildDescriptor with that name, the
 * object kind, an empty descriptor array and a SerializerBuilder wrapping the stored serializer
 * reference.
 */
package app.serialization;

import descriptors.DescriptorBuilders;
import descriptors.DescriptorKind;
import descriptors.DescriptorType;
import functions.ArityLambda;

import kotlin.jvm.functions.Function0;

public final class UnitSerializerFactory extends ArityLambda implements Function0 {

    public final String serialName = "kotlin.Unit";
    public final SerializerRef<Object> serializer;

    public UnitSerializerFactory(SerializerRef serializer) {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
        this.serializer = serializer;
    }

    @Override
    public final Object invoke() {
        return DescriptorBuilders.buildDescriptor(serialName, DescriptorKind.ObjectKind.INSTANCE, new DescriptorType[0], new SerializerBuilder(serializer));
    }
}
