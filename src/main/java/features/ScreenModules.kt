/*
 * Registers Koin view model definitions for the rock capture, crop, identification result and
 * history screens. The capture, crop and result definitions each take a typed argument object and
 * look up the identification scope with getIdentificationScope each time they run. They resolve
 * only their recognition-related dependencies from that scope and also hand the scope to the view
 * model, wrapped in IdentificationScope. Every other dependency, including navigation factories,
 * limits interactors and analytics trackers, is resolved from the root graph. The two history
 * definitions use no scope at all. SavedStateHandle is obtained with get(), which Koin's viewModel
 * DSL provides for the view model being created.
 */
package features

import androidx.lifecycle.SavedStateHandle
import identification.result.RockIdentificationArgs
import app.analytics5.CameraAnalyticsSource
import app.capture.ui.CaptureRockArgs
import app.capture.ui.CaptureRockViewModel
import app.session.Sync
import app.analytics6.CollectionAnalytics
import app.camera.crop.ImageCropCompressor
import app.camera.repository.CameraInfoRepository
import app.gallery.data.GalleryImageRepository
import rock.crop.CropRockImageArgs
import rock.crop.CropRockImageViewModel
import app.module.getIdentificationScope
import app.imaging.ImageSizeUtils
import rock.recognition.limits.RockRecognitionLimitsInteractor
import app.media.FilesLocalDataSource
import app.network.NetworkStateManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module
import app.camera.permission.CameraPermissionsViewModel
import recognition.RecognitionDataSource
import rock.identifier.features.identification.ui.result.IdentificationResultViewModel
import recognition2.RockRecognitionRepository
import app.identification.IdentificationScope
import app.welvetra.WelveTraRepository
import results.NavigationToDynamicSubscriptionFactory
import results.NavigationToRockCollectionSelectionFactory
import results.SearchRocksNavigationCommandFactory
import session2.UserStateChecker
import usecase.AddRockToCollectionUseCase
import analytics7.SnapHistoryTracker
import app.velvadex.repository.VelvaDexRepository
import rock.identifier.features.identification.ui.history.result.RockIdentificationHistoryResultViewModel
import app.history.MineralRepository
import results.CaptureRockNavigationCommandFactory
import rock.identifier.features.identification.ui.history.RockIdentificationsHistoryViewModel

/**
 * View models of the identification screens; some dependencies come from the identification scope.
 */
internal val ScreenModules = module {
    // The argument is read by position from the parameters passed at injection, so the caller must
    // supply a CaptureRockArgs as the first value or creation fails.
    viewModel { (args: CaptureRockArgs) ->
        val scope = getIdentificationScope()

        // Snap tips and recognition data source come from the identification scope, so screens in
        // that flow share them. Everything else resolves from the root graph.
        CaptureRockViewModel(
            args = args,
            savedState = get<SavedStateHandle>(),
            navigationToDynamicSubscriptionFactory = get<NavigationToDynamicSubscriptionFactory>(),
            cameraInfoRepository = get<CameraInfoRepository>(),
            galleryImageRepository = get<GalleryImageRepository>(),
            welveTraRepository = scope.get<WelveTraRepository>(),
            filesLocalDataSource = get<FilesLocalDataSource>(),
            userSettingsRepository = get<Sync>(),
            rockRecognitionInteractor = scope.get<RecognitionDataSource>(),
            rockRecognitionLimitsInteractor = get<RockRecognitionLimitsInteractor>(),
            saveCroppedAndCompressedImageFileUseCase = get<ImageCropCompressor>(),
            imageSizeUtils = get<ImageSizeUtils>(),
            networkStateManager = get<NetworkStateManager>(),
            trackerCaptureRockAnalyticEvents = get<CameraAnalyticsSource>(),
            identificationScope = IdentificationScope(scope)
        )
    }
    // Builds the view model from its constructor reference and resolves each constructor parameter
    // from the root graph; it needs neither arguments nor the identification scope.
    viewModelOf(::CameraPermissionsViewModel)
    // Only the recognition repository comes from the scope here; this screen gets neither
    // WelveTraRepository nor RecognitionDataSource.
    viewModel { (args: CropRockImageArgs) ->
        val scope = getIdentificationScope()
        CropRockImageViewModel(
            args = args,
            savedState = get<SavedStateHandle>(),
            navigationToDynamicSubscriptionFactory = get<NavigationToDynamicSubscriptionFactory>(),
            imageSizeUtils = get<ImageSizeUtils>(),
            saveCroppedAndCompressedImageFileUseCase = get<ImageCropCompressor>(),
            recognitionRepository = scope.get<RockRecognitionRepository>(),
            rockRecognitionLimitsInteractor = get<RockRecognitionLimitsInteractor>(),
            trackerCaptureRockAnalyticEvents = get<CameraAnalyticsSource>(),
            identificationScope = IdentificationScope(scope),
        )
    }
    // Resolves RecognitionDataSource from the scope as the capture screen does, so both screens
    // see one instance whenever getIdentificationScope returns the same scope and that scope holds
    // a single instance.
    viewModel { (args: RockIdentificationArgs) ->
        val scope = getIdentificationScope()
        // Two analytics trackers are injected, the camera one and the collection one, and
        // UserStateChecker fills the collections limits parameter.
        IdentificationResultViewModel(
            args = args,
            savedStateHandle = get<SavedStateHandle>(),
            dynamicSubscriptionNavigation = get<NavigationToDynamicSubscriptionFactory>(),
            collectionSelectionNavigation = get<NavigationToRockCollectionSelectionFactory>(),
            searchRocksNavigation = get<SearchRocksNavigationCommandFactory>(),
            rockRecognitionInteractor = scope.get<RecognitionDataSource>(),
            rockRecognitionLimitsInteractor = get<RockRecognitionLimitsInteractor>(),
            rockCollectionsLimitsInteractor = get<UserStateChecker>(),
            addRockToCollectionUseCase = get<AddRockToCollectionUseCase>(),
            trackerCaptureRockAnalyticEvents = get<CameraAnalyticsSource>(),
            trackerVelvaDexAnalyticEvents = get<CollectionAnalytics>(),
            identificationScope = IdentificationScope(scope)
        )
    }

    // Takes no parameters and never calls getIdentificationScope, so creating it does not depend
    // on an identification flow.
    viewModel {
        // History records come from MineralRepository, the same type the single-record screen
        // below reads from.
        RockIdentificationsHistoryViewModel(
            savedState = get<SavedStateHandle>(),
            recognitionHistoryRepository = get<MineralRepository>(),
            trackerRecognitionHistoryAnalyticEvents = get<SnapHistoryTracker>(),
            captureRockNavigation = get<CaptureRockNavigationCommandFactory>(),
        )
    }

    // recordId is the only positional parameter and is cast to Long, so passing the Int 5 instead
    // of 5L fails when the view model is created.
    viewModel { (recordId: Long) ->
        RockIdentificationHistoryResultViewModel(
            recordId = recordId,
            savedState = get<SavedStateHandle>(),
            rockRecognitionHistoryRepository = get<MineralRepository>(),
            shortVelvaDexRepository = get<VelvaDexRepository>(),
            addRockToCollectionUseCase = get<AddRockToCollectionUseCase>(),
            trackerVelvaDexAnalyticEvents = get<CollectionAnalytics>(),
            navigationToRockCollectionSelectionFactory = get<NavigationToRockCollectionSelectionFactory>(),
        )
    }
}
