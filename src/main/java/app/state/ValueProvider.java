/*
 * Function0 that always returns the ExtrasResolver given at construction, so a fixed value can be
 * passed where a supplier is expected.
 */
package app.state;

import viewmodel.ExtrasResolver;
import functions.ArityLambda;

import kotlin.jvm.functions.Function0;

public final class ValueProvider extends ArityLambda<ExtrasResolver> implements Function0<ExtrasResolver> {
   public final ExtrasResolver value;

   public ValueProvider(ExtrasResolver extrasResolver) {
      super(0);
      this.value = extrasResolver;
   }

   @Override
   public final ExtrasResolver invoke() {
      return this.value;
   }
}
