/*
 * Routes clicks from many screens through one listener class, where an integer kind picks both the
 * cast applied to the untyped target and the action taken. The view is constructed with a target
 * and kind that must match, because a mismatch only fails as a ClassCastException when the click
 * happens. Most branches hand off to the target's view model, either sending navigation, launching
 * coroutines in viewModelScope or changing observable state.
 */
package app.ui.listeners

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import app.dialog3.DeleteAccountWarning
import holders.VideoViewHolder
import rock.identifier.features.search.ui.databinding.FragmentSearchRocksBinding
import extensions.hideKeyboard
import kotlinx.coroutines.launch
import results.ActionSource
import rock.identifier.features.identification.ui.history.result.HistoryResult
import rock.identifier.app.view.fragment.main.home.HomeTabFragment
import rock.identifier.app.view.fragment.main.bratator.BrataTorTabFragment
import rock.identifier.features.account.ui.edit.EditProfileFragment
import rock.identifier.features.collections.ui.collection.RockCollectionFragment
import rock.identifier.features.collections.ui.collection.selection.RockCollectionSelectionBottomSheetDialogFragment
import rock.identifier.features.identification.ui.crop.CropRockImageFragment
import rock.identifier.features.identification.ui.history.RockIdentificationsHistoryFragment
import rock.identifier.features.identification.ui.history.result.RockIdentificationHistoryResultFragment
import rock.identifier.features.onboarding.ui.OnboardingFragment
import rock.identifier.stone.gem.crystal.mineral.R
import signin.state.SignInState

/**
 * Kinds 0 to 10 each have their own target type, and every other value, negative ones included,
 * falls through to the search binding branch.
 */
class SwitchingClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kind 0 flips the input between masked password text and plain text while keeping the
            // caret where it was.
            0 -> with(target as FocusAwareInput) {
                input?.run {
                    // The caret is read before the transformation changes so it can be restored
                    // afterward.
                    val cursorPosition = selectionEnd
                    val input = this@with.input
                    if (input?.transformationMethod is PasswordTransformationMethod) {
                        this@with.input?.transformationMethod = null
                    } else {
                        this@with.input?.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the text has no selection, and then the caret is
                    // left untouched.
                    if (cursorPosition >= 0) this@with.input?.setSelection(cursorPosition)
                    // The focus-aware input redraws after the toggle so its look follows the new
                    // masking state.
                    this@with.refresh()
                }
                return
            }
            1 -> with(target as HomeTabFragment) {
                // The tapped view travels to the search screen as a shared element under its own
                // transitionName.
                val extras = FragmentNavigatorExtras(view to view.transitionName)
                viewModel.run {
                    trackerMainTabsAnalyticEvents.onSearchTapped()
                    sendCommand(searchRocksNavigationCommandFactory.create(ActionSource.MAIN, null, extras))
                }
            }
            2 -> with(target as BrataTorTabFragment) {
                viewModel.navigate(R.id.action_mainFragment_to_accountFragment)
            }
            3 -> with(target as EditProfileFragment) {
                hideKeyboard()
                viewModel.showMessage(DeleteAccountWarning.DELETE_ACCOUNT_WARNING)
            }
            // The sync is launched and not awaited, so the click returns at once, with false
            // passed to syncCollections.
            4 -> (target as RockCollectionFragment).viewModel.run { viewModelScope.launch { rockCollectionsRepository.syncCollections(false) } }
            5 -> {
                (target as RockCollectionSelectionBottomSheetDialogFragment).run { dismiss() }
            }
            6 -> (target as CropRockImageFragment).handleBack()
            7 -> with(target as RockIdentificationsHistoryFragment) {
                handleBack()
            }
            8 -> with(target as RockIdentificationHistoryResultFragment) {
                performHaptic(view, false)
                viewModel.run {
                    // Clicks while results are anything but content do nothing beyond the haptic
                    // feedback.
                    val result = results.value as? HistoryResult.Content
                    if (result != null) {
                        // The page value becomes a list index, and a page beyond results throws
                        // IndexOutOfBoundsException.
                        val image = result.results[currentPage.value.toInt()]
                        // The add runs in viewModelScope, so it is tied to the view model rather
                        // than to this click.
                        viewModelScope.launch { onAddToCollectionClick() }
                    }
                }
            }
            9 -> with(target as OnboardingFragment) {
                stateViewModel.run {
                    // A new Google sign-in intent is created only from Idle, so taps during a
                    // sign-in already under way do not start a second one.
                    if (state.value == SignInState.Idle) {
                        mutableState.value = SignInState.SignInWithGoogle(authServiceInteractor.createIntent())
                    }
                }
            }
            10 -> with(target as VideoViewHolder) {
                onVideoClicked.invoke(itemModel)
            }
            else -> with(target as FragmentSearchRocksBinding) {
                // Setting the text to null empties the search field.
                searchInput.text = null
            }
        }
    }
}
