/*
 * Adds nothing to PrimitiveDescriptor beyond passing it a class name plus key and value
 * descriptors.
 */
package app.serialization;

import descriptors.DescriptorType;

public final class MapDescriptor extends PrimitiveDescriptor {
   public MapDescriptor(String kclass, DescriptorType keyDescriptor, DescriptorType valueDescriptor) {
      super(kclass, keyDescriptor, valueDescriptor);
   }
}
