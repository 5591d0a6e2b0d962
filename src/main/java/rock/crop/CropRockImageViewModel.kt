/*
 * Drives the crop screen: it reads the photo path from args, crops through cropClicked, and routes
 * the cropped file either to the identification result or to the subscription paywall. The
 * recognition repository's state flow supplies the resize parameter that is passed to the
 * compressor. A file held back for the paywall is kept in SavedStateHandle, so it is still
 * available if the process is recreated. Leaving the screen deletes the original photo, and cancel
 * also closes the identification scope.
 */
package rock.crop

import androidx.lifecycle.SavedStateHandle
import app.analytics5.CameraAnalyticsSource
import app.camera.crop.ImageCropCompressor
import app.imaging.ImageSizeUtils
import app.navigation.BaseNavigationViewModel
import app.identification.IdentificationScope
import recognition2.RockRecognitionRepository
import results.CaptureMode
import results.NavigationToDynamicSubscriptionFactory
import rock.identifier.features.identification.ui.result.RockIdentificationResultFragment
import rock.identifier.stone.gem.crystal.mineral.R
import rock.recognition.limits.RockRecognitionLimitsInteractor
import java.io.File
import androidx.lifecycle.viewModelScope
import app.dialog2.NavCommand
import kotlinx.coroutines.launch
import results.BuySubscriptionResult
import app.dialog2.ResultKey
import rock.identifier.features.base.camera.ui.view.CropImageView

class CropRockImageViewModel(
    val args: CropRockImageArgs,
    internal val savedState: SavedStateHandle,
    private val navigationToDynamicSubscriptionFactory: NavigationToDynamicSubscriptionFactory,
    internal val imageSizeUtils: ImageSizeUtils,
    internal val saveCroppedAndCompressedImageFileUseCase: ImageCropCompressor,
    recognitionRepository: RockRecognitionRepository,
    private val rockRecognitionLimitsInteractor: RockRecognitionLimitsInteractor,
    internal val trackerCaptureRockAnalyticEvents: CameraAnalyticsSource,
    identificationScope: IdentificationScope
) : BaseNavigationViewModel() {
    internal val identificationScope: IdentificationScope = identificationScope

    internal val resizeParam = recognitionRepository.stateFlow

    /**
     * Restored from saved state, so a file stored before the paywall opened survives process
     * recreation.
     */
    var imageFile: File? = savedState.get(IMAGE_FILE)

    override fun onBack() {
        // Deletes the uncropped photo before going back; the result of delete is ignored.
        File(args.filePath).delete()
        goBack()
    }

    /** Key of the paywall's answer, which the screen listens for. */
    val subscriptionResultKey: ResultKey<BuySubscriptionResult>
        get() = navigationToDynamicSubscriptionFactory.resultKey

    /** Close: the photo is dropped and the identification flow left. */
    fun cancel() {
        File(args.filePath).delete()
        identificationScope.close()
        sendCommand(NavCommand.BackTo())
    }

    /** Retake: back to the camera. */
    fun retake() = onBack()

    /** Crops the frame once the view shows the photo; until then a click does nothing. */
    fun crop(cropImageView: CropImageView) {
        // If any of these is null, the view has not shown the photo yet, so the click is ignored.
        if (cropImageView.viewSize == null || cropImageView.viewCropRegion == null || cropImageView.sourceImage == null) return
        val imageSize = cropImageView.originalImageSize
        val cropRegion = cropImageView.cropRegion
        // The crop runs in viewModelScope, so it is cancelled if the view model is cleared.
        viewModelScope.launch { cropClicked(args.filePath, imageSize, cropRegion) }
    }

    // Opens the result when the limits allow it, otherwise keeps the file and opens the subscription screen.
    internal suspend fun processCroppedFile(file: File) {
        // When no recognitions remain, the file is kept instead of opened, so it can be used once
        // the paywall answers.
        if (rockRecognitionLimitsInteractor.canMakeNewRecognition()) {
            navigateToResult(file)
        } else {
            imageFile = file
            // Written to both the property and saved state, so the held-back file outlives the
            // view model.
            savedState[IMAGE_FILE] = file
            sendCommand(navigationToDynamicSubscriptionFactory.create(CaptureMode.CAMERA_RECOGNITION_LIMITS))
        }
    }

    /**
     * Both the cropped and the original path are passed on, together with the source and
     * collection id taken from args.
     */
    fun navigateToResult(file: File) = navigate(
        R.id.action_cropRockImageFragment_to_rockIdentificationResultFragment,
        RockIdentificationResultFragment.newInstance(
            croppedImagePath = file.path,
            originalImagePath = args.filePath,
            source = args.source,
            collectionLocalIdToAdd = args.collectionLocalIdToAdd
        ),
        R.id.captureRockFragment,
        true
    )

    private companion object {
        // Key under which the held-back cropped file is saved.
        const val IMAGE_FILE = "IMAGE_FILE"
    }
}
