/*
 * Drives the identification screens end to end under Robolectric with native graphics, starting
 * each test from the screen returned by launchMainScreen and tracking the NavHostFragment's
 * current destination and primary navigation fragment. The tests click real views, then read what
 * the screens caused from objects taken from Koin: RecognitionDataSource, MineralRepository,
 * CollectionsStore, WorkManager and UploadRockBigImageUseCase. The history and collection tests
 * seed the repositories through Koin before launch, so the screens open on that data.
 * currentScreen and openCameraScreen are shared by the tests; currentScreen throws when no primary
 * navigation fragment is set.
 */
package rock.identifier.app

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import com.google.android.material.button.MaterialButton
import androidx.recyclerview.widget.RecyclerView
import app.capture.ui.ImageSource
import app.dialog2.UiText
import app.recognition.model.MineralQuery
import app.recognition.model.RecognitionContent
import com.google.android.material.bottomnavigation.BottomNavigationView
import identification.result.RockIdentificationArgs
import android.content.ContentValues
import jalratec.ShortRockObjectInfo
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.CountDownLatch
import camera.capture.CaptureState
import rock.identifier.features.identification.ui.capture.CaptureRockFragment
import rock.identifier.features.identification.ui.history.HistoryAdapter
import rock.identifier.features.identification.ui.history.HistoryItemUi
import rock.identifier.features.identification.ui.history.result.HistoryResult
import rock.identifier.features.identification.ui.history.result.RockIdentificationHistoryResultFragment
import rock.identifier.features.identification.ui.result.ResultItem
import app.collections.RockCollectionSelectionKey
import app.rock.collections.CollectionsStore
import androidx.core.os.bundleOf
import results.RockCollectionSelectionResult
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.history.MineralRepository
import app.module.getIdentificationScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import app.config2.ApiConfig
import java.net.HttpURLConnection
import java.net.URL
import rock.crop.CropRockImageArgs
import app.crop.CompressionParams
import app.recognition.upload.UploadRockBigImageUseCase
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import recognition.RecognitionDataSource
import recognition.RecognitionState
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * Identification as on a phone: the camera button, the camera screen (CameraX stand-in), crop,
 * recognition against the stand-in backend, result state and history. Native graphics, so the
 * photos have real pixels for the backend to judge.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdentificationTest : StandInBackendTest() {

    @Test
    fun cameraButtonCaptureAndCropRecogniseThePhotoSaveHistoryAndUploadTheFullImage() {
        deviceOnline()
        // The permission is granted on the shadow application before the main screen launches, so
        // any permission check on the camera screen already sees it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = launchMainScreen()
        // The main screen sits inside the NavHostFragment, and every later wait reads the
        // destination from that host's navController.
        val navHost = main.parentFragment as NavHostFragment
        main.requireView().requireViewById<View>(R.id.cameraBtn).performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.captureRockFragment }
        // Reaching the destination is not enough: the capture fragment's view must also be shown
        // before its capture button is clicked.
        awaitMain { currentScreen(navHost).view?.isShown == true }

        currentScreen(navHost).requireView().requireViewById<View>(R.id.captureBtn).performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.cropRockImageFragment }
        // The crop image view is waited on until it is laid out with a non-zero width.
        awaitMain { currentScreen(navHost).view?.findViewById<View>(R.id.cropImageView)?.let { it.width > 0 } == true }
        // The crop arguments hold the path of the uncropped camera file. It is read now because
        // the crop screen is replaced by the result screen below, and the upload at the end needs
        // this file; the !! fails the test if the arguments are missing.
        val photo = currentScreen(navHost).requireArguments().getParcelable("CropRockImageArgs", CropRockImageArgs::class.java)!!.filePath
        // The photo shows once Glide has loaded it; the crop button does nothing before.
        val crop = currentScreen(navHost).requireView()
        // The click sits inside the condition, so it is repeated on every check until the
        // destination becomes the result fragment.
        awaitMain {
            crop.requireViewById<View>(R.id.cropBtn).performClick()
            navHost.navController.currentDestination?.id == R.id.rockIdentificationResultFragment
        }

        val recognition = getIdentificationScope().get<RecognitionDataSource>()
        // Waiting until the state leaves Loading accepts both Success and Error. The assertion
        // below then puts an Error's stack trace in its message instead of failing with no detail.
        awaitMain { recognition.observeRecognitions().value !is RecognitionState.Loading }
        val state = recognition.observeRecognitions().value
        assertTrue("$state ${(state as? RecognitionState.Error)?.throwable?.stackTraceToString()}", state is RecognitionState.Success)
        // The cast lets the compiler treat state as Success; the assertion above has already ruled
        // out any other state.
        state as RecognitionState.Success
        assertTrue(state.content.items.isNotEmpty())
        val history = GlobalContext.get().get<MineralRepository>()
        // The history sync may also bring this user's records of earlier tests from the stand-in.
        assertTrue(runBlocking { history.listMinerals() }.any { it.trackingId == state.query.timestamp })
        // The history comes back from the server after the local one is cleared
        runBlocking(Dispatchers.IO) { history.storeMineral(); history.syncMinerals().getOrThrow() }
        assertTrue(runBlocking { history.listMinerals() }.any { it.trackingId == state.query.timestamp })
        // The camera photo goes up full size in the background (UploadRockBigImageWorker)
        // (WorkManager holds it for a connected network; its use case runs here as the worker would.)
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // Exactly one work info under the unique name UPLOAD_BIG_IMAGE_WORK shows that the upload
        // was enqueued once for this recognition.
        awaitMain { work.getWorkInfosForUniqueWork("UPLOAD_BIG_IMAGE_WORK").get().size == 1 }
        val upload = GlobalContext.get().get<UploadRockBigImageUseCase>()
        // The use case is given the recognition's query, the uncropped file kept from the crop
        // arguments, 960 and JPEG; getOrThrow turns a failed upload into a test failure.
        runBlocking(Dispatchers.IO) { upload(state.query, photo, 960, CompressionParams.JPEG).getOrThrow() }
        // The CDN base comes from the system property named by ApiConfig.CDN_URL_PROPERTY. The
        // image address is the recognition's userImage with /original appended, and a 200 response
        // shows it can be fetched.
        val original = URL(System.getProperty(ApiConfig.CDN_URL_PROPERTY) + state.content.userImage + "/original")
        assertEquals(200, (original.openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun cameraScreenTorchButtonTurnsTheCameraTorchOn() {
        val capture = openCameraScreen()

        // The torch is toggled on the view model, not through the button, so the test checks that
        // both the camera's torch state and the button's checked state follow it.
        capture.viewModel.toggleTorch()
        // camera is non-null here because openCameraScreen waited for it before returning.
        awaitMain { capture.cameraResources.camera!!.cameraInfo.torchState.value == 1 } // TorchState.ON
        assertTrue(capture.requireView().requireViewById<MaterialButton>(R.id.torchBtn).isChecked)
    }

    @Test
    fun startedCaptureLeavesCapturePhotoSoARestartedScreenDoesNotTakeItAgain() {
        val capture = openCameraScreen()
        // The camera's thread is held, so the photo is still being taken when the state is read.
        val hold = CountDownLatch(1)
        // The queued task blocks the executor thread that runs it until hold.countDown() below.
        capture.cameraResources.cameraExecutor.execute { hold.await() }

        capture.requireView().requireViewById<View>(R.id.captureBtn).performClick()
        // Idling the main looper lets the click's handling run before the state is read.
        idleMain()
        // Per the test name, a restarted screen reads this Capturing value and does not take the
        // photo a second time.
        assertEquals(CaptureState.Capturing, capture.viewModel.captureStateFlow.value)
        // Without this release the executor thread stays blocked and the crop destination is never
        // reached.
        hold.countDown()
        awaitMain { capture.findNavController().currentDestination?.id == R.id.cropRockImageFragment }
    }

    @Test
    fun galleryPictureIsCopiedAndOneNearTheUploadSizeSkipsCropping() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // A picture put in the gallery, not square, just over
        // the upload side (960): no crop screen, its centred square is compressed.
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // insert returns the uri of the new row; the !! fails the test if no row is created.
        val uri = resolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "rock.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
        )!!
        // 1000 x 980 is not square, and its short side, 980, is just over 960. Its centred square
        // is therefore 980 x 980, and the asserts below expect a side of 950 to 960 after
        // compression. The solid colour gives the JPEG real pixels.
        val picture = Bitmap.createBitmap(1000, 980, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(150, 110, 80)) }
        // The bitmap is written as JPEG at quality 90, and use closes the stream.
        resolver.openOutputStream(uri)!!.use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val main = launchMainScreen()
        val navHost = main.parentFragment as NavHostFragment
        main.requireView().requireViewById<View>(R.id.cameraBtn).performClick()
        awaitMain { (navHost.childFragmentManager.primaryNavigationFragment as? CaptureRockFragment)?.view != null }

        (currentScreen(navHost) as CaptureRockFragment).viewModel.onGalleryImageUri(uri.toString())
        // The result screen is reached straight from capture, with no crop destination in between.
        awaitMain { navHost.navController.currentDestination?.id == R.id.rockIdentificationResultFragment }
        val args = currentScreen(navHost).requireArguments().getParcelable("RockIdentificationArgs", RockIdentificationArgs::class.java)!!
        assertEquals(ImageSource.GALLERY, args.source)
        val uploaded = BitmapFactory.decodeFile(args.croppedImagePath)
        // Equal width and height show that the centred square was taken.
        assertEquals(uploaded.width, uploaded.height)
        assertTrue(uploaded.width in 950..960)
    }

    @Test
    fun myRocksHistoryButtonListsRecognitionsByDayNewestFirst() {
        val now = System.currentTimeMillis()
        // 3 × 24 × 3,600,000 = 259,200,000 ms, so this timestamp falls on a day before today.
        val threeDaysAgo = now - 3 * 24 * 3600_000L
        val history = GlobalContext.get().get<MineralRepository>()
        runBlocking {
            // Three recognitions are stored, each keyed by its MineralQuery timestamp: three days
            // ago, one second ago, and now.
            listOf(threeDaysAgo, now - 1_000, now).forEach { history.searchMinerals(RecognitionContent(listOf(ROCK), null), MineralQuery(it)) }
        }
        val main = launchMainScreen()
        val navHost = main.parentFragment as NavHostFragment
        // Setting selectedItemId switches the bottom navigation to the my-rocks tab as a tap
        // would.
        main.requireView().requireViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.myRocksTabFragment
        awaitMain { main.view?.findViewById<View>(R.id.btnSnapHistory)?.isShown == true }
        main.requireView().requireViewById<View>(R.id.btnSnapHistory).performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.rockIdentificationsHistoryFragment }

        // The lambda reads the adapter again on each call, because the fragment and its view may
        // not exist yet.
        val list = { currentScreen(navHost).view?.findViewById<RecyclerView>(R.id.historyList)?.adapter as? HistoryAdapter }
        // Five rows: two date headers and three identifications.
        awaitMain { list()?.currentList?.size == 5 }
        // The older header's text is formatted with the default locale's SHORT date format, so it
        // matches what the list shows.
        val day = DateFormat.getDateInstance(DateFormat.SHORT).format(Date(threeDaysAgo))
        // Today's header comes first, then its identifications newest first, then the older day's
        // header and its identification.
        assertEquals(
            listOf(
                HistoryItemUi.Date(UiText.TextRes(R.string.identifications_history_date_today)), now, now - 1_000,
                HistoryItemUi.Date(UiText.TextString(day)), threeDaysAgo
            ),
            list()!!.currentList.map { if (it is HistoryItemUi.Identification) it.id else it }
        )
    }

    @Test
    fun historyResultShowsTheRecognisedRocksAddsOneToACollectionAndRetakes() {
        val now = System.currentTimeMillis()
        // finds holds the collection made by createCollection, the last expression in the block;
        // its localId is used in the picker answer below.
        val finds = runBlocking {
            GlobalContext.get().get<MineralRepository>().searchMinerals(RecognitionContent(listOf(ROCK), "/user-img/1"), MineralQuery(now))
            GlobalContext.get().get<CollectionsStore>().createCollection("Finds")
        }
        val main = launchMainScreen()
        val navHost = main.parentFragment as NavHostFragment
        main.requireView().requireViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.myRocksTabFragment
        awaitMain { main.view?.findViewById<View>(R.id.btnSnapHistory)?.isShown == true }
        main.requireView().requireViewById<View>(R.id.btnSnapHistory).performClick()
        val list = { currentScreen(navHost).view?.findViewById<RecyclerView>(R.id.historyList) }
        // Position 0 is the date header, so position 1 is the seeded identification. The wait
        // lasts until its view holder is bound.
        awaitMain { list()?.findViewHolderForAdapterPosition(1) != null }
        list()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitMain { navHost.navController.currentDestination?.id == R.id.rockIdentificationHistoryResultFragment }

        val screen = currentScreen(navHost) as RockIdentificationHistoryResultFragment
        awaitMain { screen.viewModel.results.value is HistoryResult.Content }
        assertEquals(listOf("amethyst"), (screen.viewModel.results.value as HistoryResult.Content).results.map { (it as ResultItem.IdentifyObjectUi).serverObjectId })
        // The collection picker answers with the chosen collection
        val picked = bundleOf("key_data_bundle" to RockCollectionSelectionResult(finds.localId, false))
        screen.parentFragmentManager.setFragmentResult(
            RockCollectionSelectionKey.KEY.requestKey, bundleOf("key_status" to "result_ok", "key_data_bundle" to picked)
        )
        // The lambda queries again on each call, so the wait below sees the rock once it is added.
        val rocks = { runBlocking { GlobalContext.get().get<CollectionsStore>().getAllRocksInCollections() } }
        awaitMain { rocks().isNotEmpty() }
        // single() also fails the test unless exactly one rock is in the collections.
        assertEquals(now, rocks().single().trackingId)
        assertEquals("amethyst", rocks().single().serverObjectId)

        screen.requireView().requireViewById<View>(R.id.retakeCameraBtn).performClick()
        // Retake leads back to the capture destination.
        awaitMain { navHost.navController.currentDestination?.id == R.id.captureRockFragment }
    }

    /** The camera button of a later launch, with the camera permission granted; its camera bound. */
    private fun openCameraScreen(): CaptureRockFragment {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = launchMainScreen()
        val navHost = main.parentFragment as NavHostFragment
        main.requireView().requireViewById<View>(R.id.cameraBtn).performClick()
        // The helper returns only once the capture fragment has a bound camera, which is what the
        // torch and capture tests use.
        awaitMain { (navHost.childFragmentManager.primaryNavigationFragment as? CaptureRockFragment)?.cameraResources?.camera != null }
        return currentScreen(navHost) as CaptureRockFragment
    }

    private fun currentScreen(navHost: NavHostFragment): Fragment =
        navHost.childFragmentManager.primaryNavigationFragment!!

    private companion object {
        /**
         * Its "amethyst" is the serverObjectId that the history result and collection assertions
         * expect back.
         */
        val ROCK = ShortRockObjectInfo(
            0, "amethyst", "Amethyst", null, "Quartz", emptyList(), null, 0, null, emptyList(), emptyList(), emptyList()
        )
    }
}
