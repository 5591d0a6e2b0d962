package app.reflect

import kotlin.reflect.KMutableProperty
import rf.e0_2

/**
 * Whether the Java field, the getter and, for a mutable property, the setter behind this
 * property are all accessible. Parts without a Java counterpart are skipped.
 */
val e0_2.isAccessible: Boolean
  get() {
    val field = getJavaField()
    // Any inaccessible part makes the whole property inaccessible, and a part with no Java
    // counterpart counts as accessible.
    if (field != null && !field.isAccessible) {
      return false
    }

    val getter = o().getJavaMethod()
    if (getter != null && !getter.isAccessible) {
      return false
    }

    if (this is KMutableProperty<*>) {
      val setter = this.setter.getJavaMethod()
      if (setter != null && !setter.isAccessible) {
        return false
      }
    }

    return true
  }
