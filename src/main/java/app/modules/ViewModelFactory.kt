/*
 * Koin definition for SubscriptionBannerWidgetViewModel that combines a caller-supplied
 * CaptureMode with the navigation factory and Billing from the container.
 */
package app.modules

import app.session.Billing
import app.ui.visibility.SubscriptionBannerWidgetViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import results.CaptureMode
import results.NavigationToDynamicSubscriptionFactory

internal object ViewModelFactory : Function2<Scope, ParametersHolder, SubscriptionBannerWidgetViewModel>, Lambda<SubscriptionBannerWidgetViewModel>(2) {
    override fun invoke(scope: Scope, params: ParametersHolder): SubscriptionBannerWidgetViewModel {
        // The first parameter the caller passes must be a CaptureMode; Koin fails if it is missing
        // or of another type. Billing resolves to AppModule's shared BillingRepositoryImpl.
        return SubscriptionBannerWidgetViewModel(
            source = params.elementAt<CaptureMode>(0, CaptureMode::class),
            navigationFactory = scope.get<NavigationToDynamicSubscriptionFactory>(),
            premiumStateRepository = scope.get<Billing>()
        )
    }
}
