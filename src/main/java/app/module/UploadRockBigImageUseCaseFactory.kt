/*
 * Constructs UploadRockBigImageUseCaseImpl for the UploadRockBigImageUseCase type from two
 * dependencies resolved in the scope.
 */
package app.module

import app.recognition.upload.UploadRockBigImageUseCaseImpl
import app.recognition.upload.UploadRockBigImageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UploadRockBigImageUseCaseFactory : kotlin.Function2<Scope, ParametersHolder, UploadRockBigImageUseCase> {
    /**
     * Both arguments are looked up by type, and the params holder is not used.
     */
    override fun invoke(self: Scope, params: ParametersHolder): UploadRockBigImageUseCase = UploadRockBigImageUseCaseImpl(self.get(), self.get())
}
