/*
 * Creates a CollectionUploadScheduler from the Android application context, which ipModule serves
 * as UuidPool. androidContext() throws if Koin was started without an Android context.
 */
package ip

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext
import upload.work.collections.CollectionUploadScheduler

object CollectionUploadSchedulerFactory: (Scope, ParametersHolder) -> CollectionUploadScheduler {

	override fun invoke(p1: Scope, p2: ParametersHolder): CollectionUploadScheduler {
		// The application context, from the scope.
		return CollectionUploadScheduler(p1.androidContext())
	}

}
