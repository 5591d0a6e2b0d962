package app.dialog3

import android.view.View
import rock.identifier.features.account.ui.databinding.FragmentEditProfileBinding
import rock.identifier.features.search.ui.SearchRocksFragment

// actionId 0: item is the edit profile binding; any other value: item is the search fragment.
class FocusChangeListener(
    private val item: Any,
    private val actionId: Int,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (actionId) {
            // An item of the wrong type for actionId throws ClassCastException here.
            0 -> (item as FragmentEditProfileBinding).apply {
                namePrefixText.isSelected = hasFocus
            }
            else -> (item as SearchRocksFragment).apply {
                // Losing focus is ignored; only gaining it is reported.
                if (hasFocus) {
                    viewModel.onSearchFocusGained()
                }
            }
        }
    }
}
