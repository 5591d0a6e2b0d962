package rock.identifier.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import kotlinx.coroutines.runBlocking
import onboarding.data.OnboardingDataSource
import org.koin.core.context.GlobalContext

/**
 * The app's start, as on a phone: the stand-in backend (stubs/server) starts on 127.0.0.1, then
 * Robolectric creates the app through its real Application
 * (from the manifest), launches MainActivity, runs the main looper, then prints the texts visible
 * on screen and writes a PNG of the screen (README: "Start the app"). With -Dstart.launch=later it is
 * a later launch: the onboarding is marked shown first, as after a first launch, and the main screen
 * opens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() = launch()

    private fun launch() {
        if (System.getProperty("start.launch") == "later") {
            runBlocking { GlobalContext.get().get<OnboardingDataSource>().setOnboardingShown() }
        }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(MAIN_ACTIVITY) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass).setup().get()
        repeat(20) { ShadowLooper.idleMainLooper() }

        val decor = activity.window.decorView
        println("Screen texts:")
        visibleTexts(decor).forEach { println("  $it") }

        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File(System.getProperty("screen.png", "target/screen.png")).absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to $png")
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private const val MAIN_ACTIVITY = "rock.identifier.app.view.activity.main.MainActivity"

        /**
         * Runs before Robolectric creates the Application, so Koin reads the backend setting
         * (property "ApiConfig") already pointed at the stand-in.
         */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            println("Stand-in server at ${StandInBackend.start().apiUrl()}")
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = StandInBackend.stop()
    }
}
