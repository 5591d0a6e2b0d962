package ip

import ak.ParametersHolder
import dk.Scope
import android.di.e_2
import upload.work.collections.CollectionUploadScheduler

object CollectionUploadSchedulerFactory: (Scope, ParametersHolder) -> CollectionUploadScheduler {

	override fun invoke(p1: Scope, p2: ParametersHolder): CollectionUploadScheduler {
		// Passes the scope itself to e_2.b instead of resolving through get.
		return CollectionUploadScheduler(e_2.b(p1))
	}

}
