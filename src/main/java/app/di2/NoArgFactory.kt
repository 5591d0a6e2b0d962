package app.di2

import billing.BillingListener
import billing.BillingPrefs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for [BillingPrefs] (No-Arg).
 */
val NoArgFactory: Function2<Scope, ParametersHolder, BillingListener> = { _, _ ->
    BillingPrefs()
}
