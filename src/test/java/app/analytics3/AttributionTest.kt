/*
 * Launches the main screen with the device online and waits for AppsFlyer attribution to reach
 * Qonversion. The test passes once the in-memory Qonversion has recorded an AppsFlyer attribution
 * whose data holds af_status, and also holds an AppsFlyer user id property.
 */
package app.analytics3

import com.qonversion.android.sdk.InMemoryQonversion
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.QAttributionProvider
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.deviceOnline
import rock.identifier.app.launchMainScreen

/**
 * At the main screen the consent check (UMP stand-in: not required) starts AppsFlyer, whose
 * conversion data and user id reach Qonversion.
 */
@RunWith(RobolectricTestRunner::class)
class AttributionTest : StandInBackendTest() {

    @Test
    fun appsFlyerStartsAfterConsentAndHandsConversionDataToQonversion() {
        deviceOnline()
        launchMainScreen()
        val qonversion = Qonversion.shared as InMemoryQonversion
        // Both conditions are checked together on each poll, because the consent check and the
        // AppsFlyer start finish after launch and not at once.
        awaitMain {
            qonversion.attributions.any { (provider, data) -> provider == QAttributionProvider.AppsFlyer && "af_status" in data } &&
                qonversion.userProperties[QUserPropertyKey.AppsFlyerUserId] != null
        }
    }
}
