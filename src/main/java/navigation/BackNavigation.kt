package navigation

import androidx.activity.addCallback
import app.navigation.BaseFragment

/** Leaves [fragment]'s screen through its view model's back. */
fun navigateBack(fragment: BaseFragment<*>) = fragment.viewModel.onBack()

/** Sends the system back of [fragment]'s view to [navigateBack]. */
fun registerBackNavigation(fragment: BaseFragment<*>) {
    fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner) {
        navigateBack(fragment)
    }
}
