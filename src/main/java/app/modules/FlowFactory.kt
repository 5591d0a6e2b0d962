/*
 * Koin definition that builds a ContactUsUrlProvider from the Profile, Session and Auth in scope
 * and ignores any passed parameters.
 */
package app.modules

import app.activity.ContactUsUrlProvider
import app.session.Auth
import app.session.Profile
import app.session.Session
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FlowFactory : Function2<Scope, ParametersHolder, ContactUsUrlProvider>, Lambda<ContactUsUrlProvider>(2) {
    override fun invoke(scope: Scope, params: ParametersHolder): ContactUsUrlProvider {
        // Each lookup fails if its type is not registered; AppModule declares all three.
        return ContactUsUrlProvider(
            scope.get<Profile>(),
            scope.get<Session>(),
            scope.get<Auth>(),
        )
    }
}
