/*
 * Function that creates a new, empty SerializerCache on each invoke; the constructor passes its
 * arity to ArityLambda.
 */
package app.serialization;

import functions.ArityLambda;

import kotlin.jvm.functions.Function0;

public final class SerializerCacheFactory extends ArityLambda<Object> implements Function0<Object> {
   @Override
   public final Object invoke() {
      return new SerializerCache<>();
   }

   public SerializerCacheFactory(int i) {
      super(i);
   }
}
