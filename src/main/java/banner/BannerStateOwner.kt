package banner

import kotlinx.coroutines.flow.StateFlow

/**
 * A host (the main activity) that tells its screens when the app is set up and banners may show.
 */
interface BannerStateOwner {

    val bannerShowingState: StateFlow<Boolean>
}
