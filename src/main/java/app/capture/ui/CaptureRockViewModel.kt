/*
 * Runs the rock camera screen, turning a camera capture or a gallery pick into a navigation to the
 * crop screen or the identification result. Camera captures pass through saveCapture, which may
 * copy the file to public images, and always go to the crop screen. Gallery picks pass through
 * onGalleryImageUri, which copies the image, checks its size, and then rejects it, sends it to the
 * crop screen, or crops a centred square itself before checkLimitsAndNavigate. When the
 * recognition limit is reached, the image pair is kept in fields and saved state, and a paywall
 * command is sent. handleResult later consumes that pair exactly once.
 */
package app.capture.ui

import android.graphics.Rect
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics5.CameraAnalyticsSource
import app.camera.crop.ImageCropCompressor
import app.camera.repository.CameraInfoRepository
import app.camera2.BaseCameraViewModel
import app.crop.CropPhotoCategory
import app.gallery.data.GalleryImageRepository
import app.identification.IdentificationScope
import app.imageutil.minSideOfSize
import app.dialog2.ResultKey
import app.imaging.ImageSizeUtils
import app.logging.Logger
import app.media.FilesLocalDataSource
import app.navigation.SnackBarMessageState
import app.network.NetworkStateManager
import app.welvetra.WelveTraRepository
import app.session.Sync
import camera.capture.CaptureState
import camera.capture.SnackBarMessageUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import recognition.RecognitionDataSource
import rock.crop.CropRockImageArgs
import rock.identifier.features.identification.ui.result.RockIdentificationResultFragment
import rock.identifier.stone.gem.crystal.mineral.R
import rock.recognition.limits.RockRecognitionLimitsInteractor
import results.CaptureMode
import results.BuySubscriptionResult
import results.CaptureRockSource
import results.NavigationToDynamicSubscriptionFactory
import java.io.File
import kotlin.math.roundToInt

/**
 * Overrides the BaseCameraViewModel hooks that create the capture file, take a finished capture,
 * take a gallery pick and leave the screen; args.collectionLocalIdToAdd is passed unchanged to
 * both the crop and result screens.
 */
class CaptureRockViewModel(
    private val args: CaptureRockArgs,
    private val savedState: SavedStateHandle,
    private val navigationToDynamicSubscriptionFactory: NavigationToDynamicSubscriptionFactory,
    cameraInfoRepository: CameraInfoRepository,
    galleryImageRepository: GalleryImageRepository,
    internal val welveTraRepository: WelveTraRepository,
    private val filesLocalDataSource: FilesLocalDataSource,
    private val userSettingsRepository: Sync,
    internal val rockRecognitionInteractor: RecognitionDataSource,
    private val rockRecognitionLimitsInteractor: RockRecognitionLimitsInteractor,
    private val saveCroppedAndCompressedImageFileUseCase: ImageCropCompressor,
    private val imageSizeUtils: ImageSizeUtils,
    internal val networkStateManager: NetworkStateManager,
    private val trackerCaptureRockAnalyticEvents: CameraAnalyticsSource,
    private val identificationScope: IdentificationScope
): BaseCameraViewModel(cameraInfoRepository, galleryImageRepository) {
    /**
     * Keys into SavedStateHandle, so the kept files and the logged-screen flag survive recreation
     * of the view model.
     */
    companion object {
        private const val CROPPED_IMAGE_FILE = "CROPPED_IMAGE_FILE"
        private const val ORIGINAL_IMAGE_FILE = "ORIGINAL_IMAGE_FILE"
        private const val VIEW_SCREEN = "VIEW_SCREEN"
    }
    // files kept in saved state while the limits popup is shown

    private var croppedImageFile: File? = savedState[CROPPED_IMAGE_FILE]
    /**
     * Both fields are restored from saved state here, so a paywall answer arriving after process
     * recreation still finds the image pair stored by checkLimitsAndNavigate.
     */
    private var originalImageFile: File? = savedState[ORIGINAL_IMAGE_FILE]

    /**
     * In this class it is used only for the too-small-image message from gallery picks.
     */
    val snackBarEvents = SnackBarMessageState()

    /**
     * In this class only onGotItWatched writes it, turning true into false; the screen collects
     * the read-only view below.
     */
    internal val capturedImageState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val capturedImageFlow: StateFlow<Boolean> = capturedImageState.asStateFlow()

    init {
        // An absent or non-true value counts as not yet logged, so the camera screen is logged
        // once per saved state rather than on every recreation of the view model.
        if (savedState.get<Any>(VIEW_SCREEN) != true) {
            savedState[VIEW_SCREEN] = true
            trackerCaptureRockAnalyticEvents.logCameraScreen(
                when (args.source) {
                    CaptureRockSource.MAIN -> CameraAnalyticsSource.ScreenMode.MainApp
                    CaptureRockSource.TAB -> CameraAnalyticsSource.ScreenMode.RockPageTab
                    CaptureRockSource.RETAKE_CAMERA_ERROR -> CameraAnalyticsSource.ScreenMode.RetakeCameraError
                    CaptureRockSource.RETAKE_RESULT,
                    CaptureRockSource.RETAKE_ROCK_INFO -> CameraAnalyticsSource.ScreenMode.RetakeRockDescription
                    CaptureRockSource.RETAKE_NO_MATCHES -> CameraAnalyticsSource.ScreenMode.RetakeNoMatches
                    CaptureRockSource.RETAKE_RESULT_HISTORY -> CameraAnalyticsSource.ScreenMode.RetakeSnapHistory
                    CaptureRockSource.SNAP_HISTORY -> CameraAnalyticsSource.ScreenMode.SnapHistory
                    CaptureRockSource.COLLECTION -> CameraAnalyticsSource.ScreenMode.Collection
                }
            )
        }

        // Earlier recognitions are cleared and the query of a new recognition is prepared.
        rockRecognitionInteractor.initRecognitionData()
    }

    /**
     * When a recognition is allowed, it goes straight to the result; otherwise it parks the files
     * until handleResult receives the paywall answer.
     */
    private suspend fun checkLimitsAndNavigate(imageFile: File, originalImageFile: File) {
        if (rockRecognitionLimitsInteractor.canMakeNewRecognition()) {
            navigateToRockIdentificationResult(imageFile, originalImageFile)
        } else {
            // The fields serve handleResult in this instance, and the saved-state copies refill
            // them after recreation; both must be written together.
            this.croppedImageFile = imageFile
            this.originalImageFile = originalImageFile

            savedState[CROPPED_IMAGE_FILE] = imageFile
            savedState[ORIGINAL_IMAGE_FILE] = originalImageFile

            // limits reached, so run a popup
            sendCommand(
                navigationToDynamicSubscriptionFactory.create(CaptureMode.CAMERA_RECOGNITION_LIMITS)
            )
        }
    }

    /**
     * Popping up to and including the capture screen means back from the result does not return to
     * the camera.
     */
    private fun navigateToRockIdentificationResult(imageFile: File, originalImageFile: File) {
        navigate(
            action = R.id.action_captureRockFragment_to_rockIdentificationResultFragment,
            args = RockIdentificationResultFragment.newInstance(
                croppedImagePath = imageFile.path,
                originalImagePath = originalImageFile.path,
                source = ImageSource.GALLERY,
                collectionLocalIdToAdd = args.collectionLocalIdToAdd,
            ),
            popUpToIds = R.id.captureRockFragment,
            isPopUpInclusive = true,
        )
    }

    /** Key of the paywall's answer, which the screen listens for. */
    val subscriptionResultKey: ResultKey<BuySubscriptionResult>
        get() = navigationToDynamicSubscriptionFactory.resultKey

    /**
     * Answer of the limits paywall: a purchase goes on with the kept image, anything else keeps
     * the user on the camera.
     */
    fun handleResult(result: BuySubscriptionResult) {
        // If either file is missing, nothing is cleared or navigated. Both are cleared before
        // navigating, so a repeated answer cannot open the result twice.
        val imageFile = croppedImageFile ?: return
        val originalFile = originalImageFile ?: return
        croppedImageFile = null
        originalImageFile = null
        savedState.remove<File>(CROPPED_IMAGE_FILE)
        savedState.remove<File>(ORIGINAL_IMAGE_FILE)
        if (result.isSubscriptionPurchased) {
            navigateToRockIdentificationResult(imageFile, originalFile)
        }
    }

    /** Hides the snap tips once the user has read them. */
    fun onGotItWatched() {
        // Only a true value is flipped, so calling this while the tips are hidden does nothing.
        capturedImageState.compareAndSet(true, false)
    }

    /**
     * Closes the identification scope and deletes captured photos before leaving, so nothing from
     * this camera session outlives the screen.
     */
    override fun onBack() {
        identificationScope.close()
        filesLocalDataSource.clearCapturedPhotos()
        goBack()
    }

    /**
     * Returns a newly created JPEG file in the capture-identification category; a null from
     * createImageFile becomes a NullPointerException at the !!.
     */
    override fun getOutputDirectory(): File {
        // Create a file
        return filesLocalDataSource.createImageFile(
            mimeType = "image/jpeg",
            fileDir = CropPhotoCategory.CAPTURE_IDENTIFICATION_PHOTOS,
        )!!
    }

    /**
     * The original capture, not the public copy, goes to the crop screen; camera captures get no
     * size check or limits check here.
     */
    override suspend fun saveCapture(file: File) {
        if (userSettingsRepository.useSavingMediaFiles()) {
            //copy image to user gallery
           filesLocalDataSource.copyImageToPublicImages(file)
        }

        //start cropping
        navigateToCropRockImage(
            imageFile = file,
            source = ImageSource.CAMERA,
        )
    }

    override fun onGalleryImageUri(url: String) {
        // Only an Idle state accepts a pick; switching to PhotoProcessing makes a second pick
        // during processing a no-op until the coroutine sets Idle again.
        if (captureState.value != CaptureState.Idle) {
            return
        }
        captureState.value = CaptureState.PhotoProcessing

        // Copying the uri, reading the size and cropping all touch files, so the work runs on the
        // IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val photoFile = filesLocalDataSource.copyUriToImageFile(url) ?: run {
                captureState.value = CaptureState.Idle
                return@launch
            }
            val imagePath = photoFile.path
            val imageSize = imageSizeUtils.readSizeFromPath(imagePath)
            // images whose sides are within 5% of the minimum side skip manual cropping
            val recognizedImageMinSize =
                rockRecognitionInteractor.observeRecognitionCount().value
            // For example, a minimum of 500 gives 500 × 1.05 = 525, so only images with both sides
            // from 500 to 525 skip the crop screen.
            val skipCroppingMinSideImageSize = recognizedImageMinSize.times(1.05).roundToInt()

            Logger.broadcaster.debug(
                "onPhotoSelectedFromGallery: imageSize=$imageSize minSide=$recognizedImageMinSize " +
                    "skipCropMinSide=$skipCroppingMinSideImageSize"
            )

            // With a minimum of 500, a 480×900 image fails here: its copy is deleted and the
            // snackbar is shown. A 600×520 image passes, but its 600 side exceeds 525, so it goes
            // to the crop screen.
            if (minSideOfSize(imageSize) < recognizedImageMinSize) {
                photoFile.delete()
                snackBarEvents.showSnackBar(SnackBarMessageUi.TOO_SMALL_IMAGE)
            } else if (imageSize.width > skipCroppingMinSideImageSize || imageSize.height > skipCroppingMinSideImageSize) {
                //at least one side is above the threshold
                navigateToCropRockImage(
                    imageFile = photoFile,
                    source = ImageSource.GALLERY,
                )
            } else {
                // The crop rect is the image's centred square, so only compression is applied.
                val side = minSideOfSize(imageSize)
                // For a 520×510 image, side is 510, left is (520 − 510) / 2 = 5 and top is 0,
                // giving the rect (5, 0, 515, 510).
                val left = (imageSize.width - side) / 2
                val top = (imageSize.height - side) / 2
                val cropRect = Rect(left, top, left + side, top + side)
                // shorterSide is the recognition minimum, so the square is compressed toward that
                // size.
                val resultFile = saveCroppedAndCompressedImageFileUseCase.cropAndCompress(
                    filePath = imagePath,
                    shorterSide = recognizedImageMinSize,
                    cropArea = cropRect,
                )

                // A null result leaves the user on the camera with no message. On success, the
                // uncropped copy is passed along as the original beside the cropped result.
                if (resultFile != null) {
                    trackerCaptureRockAnalyticEvents.logPhotoDone()
                     checkLimitsAndNavigate(
                        imageFile = resultFile,
                        originalImageFile = photoFile,
                    )
                }
            }
            // Reached after every branch that does not return early, so the screen accepts new
            // picks again even after a navigation was issued.
            captureState.value = CaptureState.Idle
        }
    }

    /**
     * No pop-up options are set, so the capture screen stays on the back stack beneath the crop
     * screen, unlike the result navigation.
     */
    private fun navigateToCropRockImage(imageFile: File, source: ImageSource) {
        navigate(
            action = R.id.action_captureRockFragment_to_cropRockImageFragment,
            args = bundleOf(
                "CropRockImageArgs" to CropRockImageArgs(
                    imageFile.path,
                    source,
                    collectionLocalIdToAdd = args.collectionLocalIdToAdd,
                )
            ),
        )
    }
}
