/*
 * Shows the home tab and turns taps on its cards and buttons into calls on RocksTabViewModel,
 * while the subscription banner card is driven by a separate banner view model built for
 * CaptureMode.MAIN. Data setup runs the base setup and then hands the banner card to
 * setupSubscriptionBannerData; view setup only attaches click listeners. The share and download
 * cards play a haptic through performHaptic before forwarding the tap, while search, identify and
 * banner taps do not.
 */
package rock.identifier.app.view.fragment.main.home

import androidx.core.view.isVisible
import androidx.navigation.fragment.FragmentNavigatorExtras
import app.listener.ChildOfMainFragment
import app.ui.actions.RocksTabViewModel
import app.ui.visibility.SubscriptionBannerBehaviour
import app.ui.visibility.SubscriptionBannerWidgetViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import results.CaptureMode
import rock.identifier.app.databinding.FragmentHomeTabBinding
import rock.identifier.core.ui.view.subs.SubscriptionBannerCard
import rock.identifier.stone.gem.crystal.mineral.R
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel

class HomeTabFragment : ChildOfMainFragment<RocksTabViewModel>(R.layout.fragment_home_tab), SubscriptionBannerBehaviour, HapticsHost {

    private val binding by viewBinding(FragmentHomeTabBinding::bind)

    override val viewModel: RocksTabViewModel by viewModel()

    override val settingsViewModel: SettingsViewModel by viewModel()

    // The banner view model is created for the main screen.
    override val subscriptionBannerViewModel: SubscriptionBannerWidgetViewModel by viewModel {
        parametersOf(CaptureMode.MAIN)
    }

    /**
     * Hiding goes through isVisible, so a hidden banner is set to GONE and gives up its layout
     * space rather than staying INVISIBLE.
     */
    override fun setBannerVisible(subsBannerCard: SubscriptionBannerCard, visible: Boolean) {
        subsBannerCard.isVisible = visible
    }

    override fun setupData() {
        super.setupData()
        setupSubscriptionBannerData(binding.subsBannerCard)
    }

    override fun setupViews() {
        with(binding) {
            searchCard.setOnClickListener { view ->
                // The tapped card is passed as a shared element under its own transitionName.
                viewModel.onSearchClicked(FragmentNavigatorExtras(view to view.transitionName))
            }
            homeIdentifyBtn.setOnClickListener {
                viewModel.onIdentifyClicked()
            }
            shareAppCard.setOnClickListener { view ->
                performHaptic(view)
                viewModel.onShareAppClicked()
            }
            downloadPlantumAppCard.setOnClickListener { view ->
                performHaptic(view)
                viewModel.onDownloadPlantumClicked()
            }
            // Banner taps go to the banner view model, not to the tab view model that handles the
            // other cards.
            subsBannerCard.setOnClickListener {
                subscriptionBannerViewModel.onBannerClicked()
            }
        }
    }
}
