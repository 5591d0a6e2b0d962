/*
 * Represents the two-argument function reference loadFunction, owned by x_2, with its JVM
 * signature. Invoking it calls e on the x_2 argument with the h_2 argument.
 */
package app.reflect

import jh.x_2
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import rg.h_2

object LoadFunctionRef : FunctionReference(2), Function2<x_2, h_2, Any?> {
    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer = x_2::class

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(p0: x_2, p1: h_2): Any? {
        return p0.e(p1)
    }
}
