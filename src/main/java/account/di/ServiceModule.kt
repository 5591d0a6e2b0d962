/*
 * Binds RegistrationAnalytics to a reporter wrapping the tracker; factory builds a new reporter on
 * every request.
 */
package account.di

import analytics4.RegistrationAnalytics
import analytics4.RegistrationAnalyticsReporter
import analytics6.AnalyticsTracker
import org.koin.dsl.module

val serviceModule = module {
	factory<RegistrationAnalytics> { RegistrationAnalyticsReporter(get<AnalyticsTracker>()) }
}
