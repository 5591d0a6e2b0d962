/*
 * Appends class references to the f list in the receiver's state, then calls a.d once per added
 * class. Each call passes a key built from the class and the state's c and a_5 fields.
 */
package app.registry

internal fun vj.e_2.registerClass(clazz: of.c_2<*>) {
    val ctx = b
    val state = ctx.a
    state.f = state.f + clazz
    val key = vj.b_2.a(clazz, state.c, state.a_5)
    a.d(key, ctx)
}

internal fun vj.e_2.registerClasses(classes: Array<out of.c_2<*>>) {
    val ctx = b
    val state = ctx.a
    // registerClasses presizes the list and assigns it once, instead of reallocating for each
    // class.
    val newClasses = ArrayList<of.c_2<*>>(state.f.size + classes.size)
    newClasses.addAll(state.f)
    newClasses.addAll(classes)
    state.f = newClasses

    for (classRef in classes) {
        val key = vj.b_2.a(classRef, ctx.a.c, ctx.a.a_5)
        a.d(key, ctx)
    }
}
