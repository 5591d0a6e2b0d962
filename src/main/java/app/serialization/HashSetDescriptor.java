/*
 * Hands its element descriptor to BaseDescriptor and overrides only the serial name, which is
 * always kotlin.collections.HashSet.
 */
package app.serialization;

import org.jetbrains.annotations.NotNull;

import descriptors.DescriptorType;

public final class HashSetDescriptor extends BaseDescriptor {
   public HashSetDescriptor(DescriptorType elementDescriptor) {
      super(elementDescriptor);
   }

   @Override
   @NotNull
   public final String getSerialName() {
      return "kotlin.collections.HashSet";
   }
}
