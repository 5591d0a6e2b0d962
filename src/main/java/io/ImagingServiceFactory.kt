package io

import app.imaging.AvatarImagingService
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the avatar encoder from the Android context; p2 is ignored.
 */
object ImagingServiceFactory: (Scope, ParametersHolder) -> AvatarImagingService {

	override fun invoke(p1: Scope, p2: ParametersHolder): AvatarImagingService {
		return AvatarImagingService(p1.androidContext())
	}

}
