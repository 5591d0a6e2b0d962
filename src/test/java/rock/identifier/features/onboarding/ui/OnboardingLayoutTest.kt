/*
 * Inflates the onboarding layout through its view-binding class in a themed context and checks
 * three properties of the result, without starting any fragment or activity.
 */
package rock.identifier.features.onboarding.ui

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import rock.identifier.features.onboarding.ui.databinding.FragmentOnboardingBinding
import rock.identifier.stone.gem.crystal.mineral.R

/** The onboarding screen's layout inflates through its generated binding with the app's theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingLayoutTest {

    @Test
    fun onboardingLayoutInflatesThroughItsBinding() {
        // The Config annotation swaps in a plain Application, so the app's theme is applied by
        // hand here; inflation needs it to resolve theme attributes.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_RockId)
        val binding = FragmentOnboardingBinding.inflate(LayoutInflater.from(context))

        assertEquals(context.getString(R.string.layout_continue), binding.continueBtn.text.toString())
        // The included progress indicator's root starts hidden, and the pager must sit directly
        // under the binding's root.
        assertEquals(View.GONE, binding.progressIndicator.root.visibility)
        assertTrue(binding.onboardingViewPager.parent === binding.root)
    }
}
