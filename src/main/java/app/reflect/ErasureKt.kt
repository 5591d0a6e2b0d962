package app.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import rf.l0_2
import rf.o0_2
import xf.e_2
import xf.f_2

/**
 * Returns the runtime Java class representation of this type.
 * Note that the classifier of the type can be a type parameter, in which case this function
 * returns the erasure of of its upper bound.
 */
internal val KType.jvmErasure: KClass<*>
  get() = classifier?.jvmErasure ?: throw o0_2("Cannot calculate JVM erasure for type: $this")

/**
 * Returns the runtime Java class representation of this classifier.
 * For a [KTypeParameter] it is the erasure of the first upper bound whose class is neither
 * an interface nor an annotation class, else of the first upper bound, else [Any].
 */
val KClassifier.jvmErasure: KClass<*>
  get() = when (this) {
    is KClass<*>         -> this
    is KTypeParameter    ->
      upperBounds.firstOrNull {
        // Bounds that do not resolve to e_2 fail this filter but can still be chosen by the
        // first-bound fallback.
        val classDescriptor = (it as l0_2).a.W0().s() as? e_2
        // If no bound passes, the first bound is used; with no bounds at all the result is Any.
        classDescriptor != null && classDescriptor.i() != f_2.INTERFACE && classDescriptor.i() != f_2.ANNOTATION_CLASS
      }?.jvmErasure ?: upperBounds.firstOrNull()?.jvmErasure ?: Any::class
    else                 -> throw o0_2("Cannot calculate JVM erasure for type: $this")
  }
