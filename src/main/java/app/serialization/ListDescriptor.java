/*
 * Adds nothing to PrimitiveDescriptor; it forwards a class name, an element descriptor and a third
 * descriptor.
 */
package app.serialization;

import descriptors.DescriptorType;

public final class ListDescriptor extends PrimitiveDescriptor {
   public ListDescriptor(String kclass, DescriptorType elementDescriptor, DescriptorType block) {
      super(kclass, elementDescriptor, block);
   }
}
