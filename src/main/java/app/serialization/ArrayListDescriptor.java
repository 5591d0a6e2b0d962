/*
 * Hands its element descriptor to BaseDescriptor and overrides only the serial name, which is
 * always kotlin.collections.ArrayList.
 */
package app.serialization;

import org.jetbrains.annotations.NotNull;

import descriptors.DescriptorType;

public final class ArrayListDescriptor extends BaseDescriptor {
   public ArrayListDescriptor(DescriptorType elementDescriptor) {
      super(elementDescriptor);
   }

   @Override
   @NotNull
   public final String getSerialName() {
      return "kotlin.collections.ArrayList";
   }
}
