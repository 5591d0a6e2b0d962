/*
 * Keeps the result screen's bottom panel clear of system bars by copying the bottom inset into its
 * bottom padding. It returns the insets unchanged rather than consumed, so the root's children
 * still receive them.
 */
package rock.identifier.features.identification.ui.history.result

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import rock.identifier.features.identification.ui.databinding.FragmentRockIdentificationHistoryResultBinding
import app.transform.getInsetsFrom

class BottomInsetListener(private val binding: FragmentRockIdentificationHistoryResultBinding) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val initialPadding = v.getInsetsFrom(insets)
        binding.bottomPanel.updatePadding(bottom = initialPadding.bottom)
        return insets
    }

}
