/*
 * Holds a module together with its scope qualifier, which is exposed as bk.a_2.
 */
package app.registry

internal class ScopeBinding(
    scopeQualifier: bk.c_2,
    val module: zj.a_2
) {
    val scopeQualifier: bk.a_2 = scopeQualifier
}
