package app.reflect

import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import rf.w0_2

/** The Java field backing this property, or `null` if there is none. */
internal fun KProperty<*>.getJavaField(): Field? = w0_2.c(this)?.f?.value as Field?

/** The Java method behind this function, or `null` if its member is not a method. */
internal fun KFunction<*>.getJavaMethod(): Method? = w0_2.a(this)?.a()?.C() as? Method
