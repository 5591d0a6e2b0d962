/*
 * Wraps app.di.appModule in a Koin module that declares nothing itself.
 */
package app.modules

import app.di.appModule
import org.koin.dsl.module

val ChartModule = module {
    includes(
        appModule,
    )
}
