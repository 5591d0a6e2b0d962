/*
 * Runs the edit-profile screen: it copies the name and email fields into the view model, shows
 * per-field validation errors, the avatar and a progress overlay, and passes save and
 * delete-account actions to the view model. setupViews wires the title bar, the inputs and the
 * keyboard handling. setupListeners reacts to results posted by the delete-account warning and the
 * confirm-edit dialogs. setupData collects three view-model flows while the view is at least
 * STARTED. Each field is seeded from the view model before its change listener is attached, so the
 * view model holds the typed values.
 */
package rock.identifier.features.account.ui.edit

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.navigation.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import confirmedit.ConfirmEditedProfile
import confirmedit.ConfirmEditedProfileKey
import app.dialog3.DeleteAccountWarningDialog.DELETE_ACCOUNT_WARNING as DeleteAccountWarningKey
import app.dialog3.onDeleteAccountSubmitted
import app.transform.bindImage
import app.transform.bindText
import app.transform.insets
import app.insets.ImeVisibilityListener
import kotlinx.coroutines.launch
import `in`.applyEnterReturnTransitions
import `in`.applyExitReenterTransitions
import `in`.observeOk
import org.koin.androidx.viewmodel.ext.android.viewModel
import rock.identifier.features.account.ui.databinding.FragmentEditProfileBinding
import rock.identifier.stone.gem.crystal.mineral.R

class EditProfileFragment : BaseFragment<EditProfileViewModel>(R.layout.fragment_edit_profile) {
    val binding by viewBinding(FragmentEditProfileBinding::bind)

    override val viewModel: EditProfileViewModel by viewModel()

    override fun setupViews() {
        // Padding is adjusted first so the scroll container's bottom inset is in place before any
        // listener can change its layout.
        bindViews()

        with(binding) {
            titleBarView.setOnBackClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            titleBarView.setActionButton(
                R.drawable.ic_action_done,
                ColorStateList.valueOf(titleBarView.context.getColor(R.color.toolbar_arrow)),
            ) {
                // Saving sends the view model's current userName and userEmail, which the text
                // listeners below keep in step with the fields.
                viewModel.updateProfileInformation()
            }

            deleteAccountCard.setOnClickListener {
                viewModel.onDeleteAccountClick()
            }

            // The text is set before doAfterTextChanged is registered, so seeding does not fire
            // the listener; a null Editable is written back as an empty string.
            editNameInput.setText(viewModel.userName)
            editNameInput.doAfterTextChanged {
                viewModel.userName = it?.toString().orEmpty()
            }

            // The focus state is mirrored onto the prefix label's selected state.
            editNameInput.setOnFocusChangeListener { _, hasFocus ->
                namePrefixText.isSelected = hasFocus
            }

            editEmailInput.setText(viewModel.userEmail)
            editEmailInput.doAfterTextChanged {
                viewModel.userEmail = it?.toString().orEmpty()
            }

            editEmailInput.setOnFocusChangeListener { _, hasFocus ->
                emailPrefixText.isSelected = hasFocus
            }

            // The reported keyboard height becomes the scroll container's bottom margin, so a
            // height of 0 sets the margin back to 0.
            val imeListener = ImeVisibilityListener { _, height ->
                scrollContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = height
                }
            }

            ViewCompat.setOnApplyWindowInsetsListener(root, imeListener)
        }
    }

    override fun setupListeners() {
        observeOk(DeleteAccountWarningKey) {
            val model = viewModel
            // Results that arrive while a submission is running are dropped, so a second
            // confirmation starts no parallel deletion; the work runs in viewModelScope, so it is
            // not tied to the fragment's view.
            if (!model.isSubmittingFlow.value) {
                model.viewModelScope.launch {
                    model.onDeleteAccountSubmitted()
                }
            }
        }

        val confirmKey = ConfirmEditedProfileKey
        parentFragmentManager.setFragmentResultListener(confirmKey.requestKey, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    // On "result_ok" the payload sits in a nested bundle under the same
                    // "key_data_bundle" key. A missing bundle is ignored, and any value that is
                    // not a ConfirmEditedProfile throws.
                    val dataBundle = bundle.getBundle("key_data_bundle")
                    if (dataBundle != null) {
                        @Suppress("DEPRECATION")
                        val data = dataBundle.get("key_data_bundle")
                        if (data !is ConfirmEditedProfile) {
                            throw IllegalAccessException("Wrong data type! ${confirmKey.requestKey} $data")
                        }
                        when (data) {
                            ConfirmEditedProfile.EXIT_WITHOUT_SAVING -> viewModel

                            ConfirmEditedProfile.SAVE_DATA -> viewModel

                            ConfirmEditedProfile.CANCEL -> viewModel

                            else -> Unit
                        }
                    }
                }

                "result_cancel" -> Unit
            }
        }
    }

    override fun setupData() {
        super.setupData()

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels all three collectors when the view falls below STARTED and
            // starts them again on return, so the views are rebound from the flows each time.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.activeUserState.collect {
                        // The selected state is reset before each new avatar is bound.
                        binding.userAvatar.isSelected = false
                        binding.userAvatar.bindImage(it, ProfileImageLoader(this@EditProfileFragment))
                    }
                }

                launch {
                    viewModel.validationStateFlow.collect { validationState ->
                        binding.nameErrorLabel.showFieldError(validationState.name)
                        binding.emailErrorLabel.showFieldError(validationState.email)
                    }
                }

                launch {
                    viewModel.isSubmittingFlow.collect { isLoading ->
                        binding.progressIndicator.root.isVisible = isLoading
                    }
                }
            }
        }
    }

    override fun setupViewModel() {
        // Enter and return transitions are applied here, and exit and reenter transitions are
        // applied in setTheme.
        applyEnterReturnTransitions()
    }

    override fun setTheme(action: Int) {
        applyExitReenterTransitions()
    }

    /**
     * Shows a simple error message; valid result makes error message invisible.
     */
    fun TextView.showFieldError(validationResult: FieldValidationResult) {
        // The when expression covers both result kinds, Valid and Error. An Error both shows the
        // label and replaces its text.
        when (validationResult) {
            FieldValidationResult.Valid -> {
                this.isVisible = false
            }

            is FieldValidationResult.Error -> {
                this.isVisible = true
                this.bindText(validationResult.message)
            }
        }
    }

    override fun bindViews() {
        binding.scrollContainer.apply {
            // The base is the current bottom padding, so each call adds insets.bottom again on top
            // of any earlier result.
            val bottomInsetSize = paddingBottom
                .plus(insets.bottom)
            setPadding(
                paddingLeft, paddingTop, paddingRight,
                bottomInsetSize,
            )
        }
    }
}
