package app.rate

import app.rock.collections.CollectionsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import rock.identifier.app.StandInBackendTest
import session2.ServiceController
import usecase.AddRockToCollectionUseCase

/**
 * The rate-us prompt of the app's Koin graph (defaults of the remote config): after the first rock
 * added to a collection and on the third launch after onboarding, not on the launches before.
 */
@RunWith(RobolectricTestRunner::class)
class RateUsTest : StandInBackendTest() {

    @Test
    fun promptFollowsFirstAddedRockAndThirdLaunchOnly() = runBlocking<Unit> {
        val koin = GlobalContext.get()
        val rateUs = koin.get<ServiceController>()
        val collection = koin.get<CollectionsStore>().createCollection("Garden")

        koin.get<AddRockToCollectionUseCase>().execute(collection.localId, "quartz", null, 1L)
        assertNotNull(withTimeout(5_000) { rateUs.stateFlow.first() })

        rateUs.release()
        rateUs.release()
        assertNull(withTimeoutOrNull(3_000) { rateUs.stateFlow.first() })
        rateUs.release()
        assertNotNull(withTimeout(5_000) { rateUs.stateFlow.first() })
    }
}
