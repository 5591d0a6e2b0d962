/*
 * Registers the identification dependencies with Koin, mostly as factory definitions that build a
 * new instance on each lookup. Only the MineralRepository is a single, so one instance is shared
 * for the life of the Koin container. Definitions declared inside the named scope can be resolved
 * only through a scope carrying that qualifier, which getIdentificationScope supplies from the
 * global Koin context.
 */
package app.module

import app.clock.DateRepository
import app.history.MineralRepository
import app.recognition.RockRecognitionLimitsRepository
import app.recognition.data.TaskQueue
import app.recognition.upload.UploadRockBigImageUseCase
import app.session.SessionRecognitionLimits
import callbacks.ResultCallback
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import recognition.history.RecordRepository
import recognition.history.data.RecognitionHistoryDataSource
import recognition.mapping.RecognitionRemoteSource
import recognition.metric.remote.RecognitionMetricRemoteDataSource
import recognition.testimage.SpeedMeter
import rock.recognition.limits.RockRecognitionLimitsInteractor

val identificationModule = module {
    factory<SpeedMeter>(definition = TestImageLocalDataSourceFactory)
    factory<RecognitionHistoryDataSource>(definition = RecognitionHistoryRemoteDataSourceFactory)
    factory<ResultCallback>(definition = BigImageUploadSchedulerFactory)
    factory<RecognitionRemoteSource>(definition = RecognitionRemoteRepositoryFactory)
    factory<TaskQueue>(definition = RockRecognitionImageRemoteDataSourceFactory)
    factory<RecognitionMetricRemoteDataSource>(definition = RecognitionMetricRemoteDataSourceFactory)
    factory<RecordRepository>(definition = RecordLocalDataSourceFactory)

    single<MineralRepository>(definition = RecognitionHistoryRepositoryFactory)

    // One definition answers lookups for both interfaces; since it is a factory, each lookup of
    // either type still gets its own new instance.
    factory(definition = RecognitionStoreFactory) binds arrayOf(
        RockRecognitionLimitsRepository::class,
        SessionRecognitionLimits::class
    )
    factory<DateRepository>(definition = ZeroDependencyFactory)
    factory<RockRecognitionLimitsInteractor>(definition = RecognitionLimitsInteractorFactory)
    factory<UploadRockBigImageUseCase>(definition = UploadRockBigImageUseCaseFactory)

    // This qualifier name must match the one used in getIdentificationScope, or the scope created
    // there will not see these definitions.
    scope(named("IDENTIFICATION_SCOPE")) {
        rockModule()
    }
}

/** Returns the identification scope of the global Koin instance, creating it on first use. */
fun getIdentificationScope(): Scope {
    val koin = GlobalContext.get()
    val scopeId = "IDENTIFICATION_SCOPE"
    // Using the same string as the scope id and the qualifier means later calls return the already
    // open scope, so every caller shares it until it is closed.
    return koin.getOrCreateScope(scopeId, named(scopeId))
}
