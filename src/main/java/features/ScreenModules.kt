package features

import androidx.lifecycle.SavedStateHandle
import identification.result.RockIdentificationArgs
import camera.CameraRepository
import app.analytics5.CameraAnalyticsSource
import app.capture.ui.CaptureRockArgs
import app.capture.ui.CaptureRockViewModel
import collection.CollectionManager
import app.session.Sync
import app.analytics6.CollectionAnalytics
import app.camera.crop.ImageCropCompressor
import rock.crop.CropRockImageArgs
import rock.crop.CropRockImageViewModel
import app.history.MineralRepository
import historyanalytics.SnapHistoryAnalyticsApi
import identification.getIdentificationScope
import app.imaging.ImageSizeUtils
import rock.recognition.limits.RockRecognitionLimitsInteractor
import app.media.FilesLocalDataSource
import navigation.NavigationProvider
import navigation.ResultsTracker
import navigation.RockIdentificationsRepository
import network.NetworkStateManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module
import app.camera.permission.CameraPermissionsViewModel
import photos.GalleryRepository
import recognition.RecognitionDataSource
import rock.identifier.features.identification.ui.history.RockIdentificationsHistoryViewModel
import rock.identifier.features.identification.ui.history.result.RockIdentificationHistoryResultViewModel
import rock.identifier.features.identification.ui.result.IdentificationResultViewModel
import recognition2.RockRecognitionRepository
import scoping.IdentificationScope
import app.welvetra.WelveTraRepository
import tracking.IdentificationAnalytics
import session2.UserStateChecker

/**
 * View models of the identification screens; some dependencies come from the identification scope.
 */
internal val ScreenModules = module {
    // The args must be supplied with parametersOf, and Koin provides the SavedStateHandle when it
    // creates the view model.
    viewModel { (args: CaptureRockArgs) ->
        val scope = getIdentificationScope()

        // Gallery, snap tips and recognition data source come from the identification scope, so
        // screens in that flow share them. Everything else resolves from the root graph.
        CaptureRockViewModel(
            args = args,
            savedStateHandle = get<SavedStateHandle>(),
            navigator = get<NavigationProvider>(),
            cameraRepository = get<CameraRepository>(),
            galleryRepository = scope.get<GalleryRepository>(),
            welveTraRepository = scope.get<WelveTraRepository>(),
            filesDataSource = get<FilesLocalDataSource>(),
            rockIdentificationRepository = get<Sync>(),
            recognitionDataSource = scope.get<RecognitionDataSource>(),
            rockRecognitionLimitsInteractor = get<RockRecognitionLimitsInteractor>(),
            imageCropCompressor = get<ImageCropCompressor>(),
            imageSizeUtils = get<ImageSizeUtils>(),
            connectivity = get<NetworkStateManager>(),
            gemAnalytics = get<CameraAnalyticsSource>(),
            identificationScope = IdentificationScope(scope)
        )
    }
    // viewModelOf resolves every constructor argument with get(), so each one must be bound, and
    // no runtime parameters can be passed.
    viewModelOf(::CameraPermissionsViewModel)
    viewModel { (args: CropRockImageArgs) ->
        val scope = getIdentificationScope()
        // The recognition repository is taken from the identification scope, so the crop screen
        // works on the same instance as the rest of the flow.
        CropRockImageViewModel(
            args = args,
            savedStateHandle = get<SavedStateHandle>(),
            navigator = get<NavigationProvider>(),
            imageSizeUtils = get<ImageSizeUtils>(),
            rockRecognitionRepository = scope.get<RockRecognitionRepository>(),
            imageCropCompressor = get<ImageCropCompressor>(),
            rockRecognitionLimitsInteractor = get<RockRecognitionLimitsInteractor>(),
            gemAnalytics = get<CameraAnalyticsSource>(),
            identificationScope = IdentificationScope(scope),
        )
    }
    viewModel { (args: RockIdentificationArgs) ->
        val scope = getIdentificationScope()
        // Only the recognition data source is scoped here, and the other collaborators resolve
        // globally.
        IdentificationResultViewModel(
            args = args,
            savedStateHandle = get<SavedStateHandle>(),
            navigator = get<NavigationProvider>(),
            rockIdentificationsRepository = get<RockIdentificationsRepository>(),
            resultsTracker = get<ResultsTracker>(),
            recognitionDataSource = scope.get<RecognitionDataSource>(),
            rockRecognitionLimitsInteractor = get<RockRecognitionLimitsInteractor>(),
            userStateChecker = get<UserStateChecker>(),
            identificationAnalytics = get<IdentificationAnalytics>(),
            gemAnalytics = get<CameraAnalyticsSource>(),
            collectionAnalyticsTracker = get<CollectionAnalytics>(),
            identificationScope = IdentificationScope(scope)
        )
    }

    viewModel {
        // This takes no parameters and no identification scope, so it can open outside an
        // identification flow.
        RockIdentificationsHistoryViewModel(
            savedStateHandle = get<SavedStateHandle>(),
            collectionRepository = get<MineralRepository>(),
            snapHistoryAnalytics = get<SnapHistoryAnalyticsApi>(),
        )
    }

    // The record id must be passed as a Long, because an Int parameter does not match this
    // definition.
    viewModel { (recordId: Long) ->
        RockIdentificationHistoryResultViewModel(
            recordId = recordId,
            savedStateHandle = get<SavedStateHandle>(),
            collectionRepository = get<MineralRepository>(),
            collectionManager = get<CollectionManager>(),
            identificationAnalytics = get<IdentificationAnalytics>(),
            collectionAnalyticsTracker = get<CollectionAnalytics>(),
            rockIdentificationsRepository = get<RockIdentificationsRepository>()
        )
    }
}
