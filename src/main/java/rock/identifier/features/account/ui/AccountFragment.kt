/*
 * Shows the account screen: a sign-in panel or a signed-in user panel, chosen by the current user,
 * above a settings list and a subscription banner. setupData collects four flows only while the
 * view is at least STARTED, and each flow writes straight into the view binding. Clicks wired in
 * setupViews go through onOptionSelected to AccountSettingsViewModel, or directly to
 * AccountViewModel. Settings changes come back through settingState instead of being read from the
 * switches. Results from the measure-units picker and the logout confirmation arrive through the
 * listeners registered in setupListeners, and the Google sign-in result returns to
 * AccountViewModel.onSignInResult.
 */
package rock.identifier.features.account.ui

import account.LogoutResultKey
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.navigation.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.dialog2.ErrorMessage
import app.dialog2.NavCommand
import app.dialog2.UiText
import app.dialog.ErrorMessageDialogFragment
import `in`.applyEnterReturnTransitions
import `in`.applyExitReenterTransitions
import `in`.dpToPx
import `in`.formatArgs
import `in`.observeOk
import settings.ui.HapticsHost
import settings.ui.SettingsViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import model.UnitSystem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import results.CaptureMode
import rock.identifier.core.ui.view.subs.SubscriptionBannerCard
import rock.identifier.features.account.ui.databinding.FragmentAccountBinding
import rock.identifier.stone.gem.crystal.mineral.R
import app.ui.visibility.SubscriptionBannerBehaviour
import app.ui.visibility.SubscriptionBannerWidgetViewModel
import app.account.units.MeasureUnit
import app.account.units.MeasureUnitsUiKey
import app.transform.bindImage
import app.transform.bindText
import app.transform.getInsetsFrom

class AccountFragment :
    BaseFragment<AccountViewModel>(R.layout.fragment_account),
    SubscriptionBannerBehaviour,
    HapticsHost {

    private val accountViewModel by viewModel<AccountViewModel>()

    /**
     * Created by Koin, like the other view models, and exposed to the base classes through the
     * settingsViewModel override.
     */
    private val consentViewModel by viewModel<SettingsViewModel>()

    private val profileViewModel by viewModel<AccountSettingsViewModel>()

    /**
     * parametersOf hands CaptureMode.ACCOUNT to the Koin definition, so this banner view model is
     * built for the account screen.
     */
    private val subscriptionViewModel by viewModel<SubscriptionBannerWidgetViewModel> {
        parametersOf(CaptureMode.ACCOUNT)
    }

    /**
     * Only usable between view creation and view destruction, so every access below happens in
     * view-lifecycle callbacks or listeners.
     */
    val binding by viewBinding(FragmentAccountBinding::bind)

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches CREATED, and registering later throws.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        viewModel.onSignInResult(result)
    }

    /**
     * These overrides return the same lazily created instances, so BaseFragment, the banner
     * behaviour and this class all share one view model of each type.
     */
    override val viewModel: AccountViewModel
        get() = accountViewModel

    override val subscriptionBannerViewModel: SubscriptionBannerWidgetViewModel
        get() = subscriptionViewModel

    override val settingsViewModel: SettingsViewModel
        get() = consentViewModel

    override fun setBannerVisible(subsBannerCard: SubscriptionBannerCard, isVisible: Boolean) {
        subsBannerCard.isVisible = isVisible
    }

    override fun setupData() {
        super.setupData()
        // Banner data is set up once, outside the STARTED block.
        setupSubscriptionBannerData(binding.subsBannerCard)
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels all four collectors when the view stops and relaunches
            // them on start, so the views are refreshed with current values after returning to the
            // screen.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observeEvents(profileViewModel)
                }
                launch {
                    // A null user shows the sign-in panel, and any non-null user shows the user
                    // panel, name, provider and log-out card; exactly one of the two panels is
                    // visible at a time.
                    viewModel.currentUser.collect { user ->
                        binding.signInLayout.root.isVisible = user == null
                        binding.userLayout.root.isVisible = user != null
                        binding.userName.isVisible = user != null
                        binding.userProvider.isVisible = user != null
                        binding.layoutSettings.logOutCard.isVisible = user != null

                        if (user != null) {
                            with(binding) {
                                userName.bindText(user.name)
                                userProvider.bindText(user.provider)
                                with(userLayout) {
                                    // The avatar is deselected before each load and only selected
                                    // again inside the callback passed to bindImage, so a previous
                                    // user's selection state does not carry over.
                                    avatar.isSelected = false
                                    avatar.bindImage(user.avatar) {
                                        userLayout.avatar.isSelected = true
                                    }
                                    premiumLabel.isVisible = user.premium
                                }
                            }
                        }
                    }
                }
                launch {
                    viewModel.signInStateFlow.collect { signInState ->
                        when (signInState) {
                            is AccountSignInState.Idle -> binding.progressIndicator.root.isVisible = false
                            is AccountSignInState.SignInProcess -> binding.progressIndicator.root.isVisible = true
                            is AccountSignInState.SignInError -> {
                                binding.progressIndicator.root.isVisible = false
                                // Writing Idle back right away handles each error once, so
                                // collecting again after a restart does not reopen the dialog.
                                viewModel.signInState.value = AccountSignInState.Idle
                                ErrorMessageDialogFragment()
                                    .apply {
                                        // The dialog receives the ErrorMessage name, not the
                                        // throwable, so its arguments stay a plain bundle of a
                                        // string and a boolean.
                                        arguments = bundleOf(
                                            "ErrorMessage" to ErrorMessage.fromThrowable(signInState.throwable).name,
                                            "ErrorMessageCancelable" to true
                                        )
                                    }
                                    .show(childFragmentManager, "ErrorDialogFragment")
                            }

                            is AccountSignInState.SignInWithGoogle -> {
                                settingsLauncher.launch(signInState.intent)
                                // Set after launching the intent so the progress indicator stays
                                // visible until onSignInResult reports back.
                                viewModel.signInState.value = AccountSignInState.SignInProcess
                            }
                        }
                    }
                }
                launch {
                    // filterNotNull skips the initial empty state, so the settings rows are not
                    // bound before real values exist.
                    profileViewModel.settingState.filterNotNull().collect { settingsState ->
                        with(binding.layoutSettings) {
                            // title is a string resource id: setText, not the text property
                            measureUnitsValue.setText(settingsState.measureUnits.title)

                            val saveImages = settingsState.saveImages
                            // The switch is only touched when the stored value differs.
                            // jumpDrawablesToCurrentState then skips the toggle animation, so a
                            // programmatic change does not look like a user tap.
                            if (saveImages != saveImagesSwitch.isChecked) {
                                saveImagesSwitch.isChecked = saveImages
                                saveImagesSwitch.jumpDrawablesToCurrentState()
                            }

                            val useHaptic = settingsState.useHaptic
                            if (useHaptic != hapticSwitch.isChecked) {
                                hapticSwitch.isChecked = useHaptic
                                hapticSwitch.jumpDrawablesToCurrentState()
                            }

                            // The consent row exists only when the state reports consent settings.
                            consentPrivacySettingsItemContainer.isVisible =
                                settingsState.hasConsentSettings
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes system-bar insets into padding: top insets go to the status-bar spacers and avatar
     * background, and the bottom inset goes to the settings list.
     */
    private class WindowInsetsListener(
        private val binding: FragmentAccountBinding
    ) : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(
            view: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val systemInsets = view.getInsetsFrom(windowInsets)
            with(binding) {
                signInLayout.spaceLikeStatusBar.updatePadding(top = systemInsets.top)
                userLayout.spaceLikeStatusBar.updatePadding(top = systemInsets.top)
                userLayout.topAvatarBg.updatePadding(top = systemInsets.top)

                // 40 dp is converted, rounded and added to the bottom inset. For example, 80 px
                // plus a 48 px inset gives 128 px of bottom padding.
                val padding = 40.dpToPx.roundToInt() + systemInsets.bottom
                layoutSettings.root.updatePadding(bottom = padding)
            }
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets
        }
    }

    override fun setupViews() {
        bindViews()
        with(binding) {
            titleBarView.setOnBackClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            with(signInLayout) {
                // Facebook sign-in needs the fragment itself, while Google sign-in goes through
                // the signInWithGoogle state and settingsLauncher.
                signInWithFacebookBtn.setOnClickListener { viewModel.signInWithFacebook(this@AccountFragment) }
                signInWithGoogleBtn.setOnClickListener { viewModel.signInWithGoogle() }
            }
            userLayout.editProfileBtn.setOnClickListener { viewModel.editProfile() }
            with(layoutSettings) {
                inviteFriendsItemContainer.setOnClickListener {
                    onOptionSelected(it, AccountItem.InviteFriends.instance)
                }
                measureUnitsItemContainer.setOnClickListener {
                    onOptionSelected(it, AccountItem.MeasurementUnits.instance)
                }
                saveImagesItemContainer.setOnClickListener {
                    // A row click has not toggled the switch yet, so the inverse of its current
                    // state is the requested value.
                    onOptionSelected(it, AccountItem.SaveMediaFiles(!saveImagesSwitch.isChecked))
                }
                saveImagesSwitch.setOnClickListener {
                    // A click on the switch arrives after the switch has toggled itself, so
                    // isChecked already holds the new value.
                    onOptionSelected(it, AccountItem.SaveMediaFiles(saveImagesSwitch.isChecked))
                }
                hapticItemContainer.setOnClickListener {
                    onOptionSelected(it, AccountItem.UseHaptic(!hapticSwitch.isChecked))
                }
                hapticSwitch.setOnClickListener {
                    onOptionSelected(it, AccountItem.UseHaptic(hapticSwitch.isChecked))
                }
                contactUsItemContainer.setOnClickListener {
                    onOptionSelected(it, AccountItem.ContactUs.instance)
                }
                termsOfUseItemContainer.setOnClickListener {
                    onOptionSelected(it, AccountItem.TermsOfUse.instance)
                }
                privacyPolicyItemContainer.setOnClickListener {
                    onOptionSelected(it, AccountItem.PrivacyPolicy.instance)
                }
                consentPrivacySettingsItemContainer.setOnClickListener {
                    onOptionSelected(it, AccountItem.ConsentPrivacySettings.instance)
                }
                logOutCard.setOnClickListener { viewModel.requestLogout() }
            }
            subsBannerCard.setOnClickListener { subscriptionViewModel.onBannerClicked() }
        }
    }

    override fun bindViews() {
        // Attaching the listener to the root makes every inset dispatch reapply the padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener(binding))
    }

    override fun setupViewModel() {
        applyEnterReturnTransitions()
    }

    override fun setTheme(theme: Int) {
        applyExitReenterTransitions()
    }

    override fun setupListeners() {
        // measure units result
        val resultKey = MeasureUnitsUiKey.KEY
        // The listener is tied to this fragment's lifecycle and keyed by the picker's request key.
        // Any status other than result_ok or result_cancel is ignored.
        parentFragmentManager.setFragmentResultListener(
            resultKey.requestKey,
            this
        ) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    bundle.getBundle("key_data_bundle")?.let {
                        // The chosen unit is read from a nested bundle stored under the same key
                        // as its container.
                        val value = it.get("key_data_bundle")
                        // Any value that is not a MeasureUnit throws instead of being mapped.
                        if (value !is MeasureUnit) {
                            throw IllegalAccessException("Wrong data type! ${resultKey.requestKey} $value")
                        }
                        // METRIC maps to UnitSystem.METRIC, and IMPERIAL maps to IMPERIAL_US.
                        val unitSystem = when (value) {
                            MeasureUnit.METRIC -> UnitSystem.METRIC
                            MeasureUnit.IMPERIAL -> UnitSystem.IMPERIAL_US
                        }
                        // The save runs in the view model's scope, so it is not tied to this
                        // view's lifecycle.
                        profileViewModel.viewModelScope.launch {
                            profileViewModel.selectUnitSystem(unitSystem)
                        }
                    }
                }

                "result_cancel" -> {}
            }
        }

        // Request logout
        observeOk(LogoutResultKey) {
            // After the logout is confirmed, the submit runs in the view model's scope and the
            // list scrolls back to the top.
            viewModel.viewModelScope.launch {
                viewModel.logoutSubmitted()
            }
            binding.scrollContainer.fullScroll(View.FOCUS_UP)
        }
    }

    /**
     * Routes a settings click to its view model call, first firing haptic feedback for checkable
     * items.
     */
    fun onOptionSelected(view: View, option: AccountItem) {
        // Haptics fire only for a checkable item whose isChecked() is false. The second flag
        // passed to performHaptic is true only for UseHaptic.
        if (option is AccountItem.CheckableItem &&
            !option.isChecked()
        ) {
            performHaptic(view, option is AccountItem.UseHaptic)
        }

        // Singleton items are matched by their shared instance, while SaveMediaFiles and UseHaptic
        // are matched by type so that their value reaches the view model. Anything else does
        // nothing.
        when (option) {
            AccountItem.ContactUs.instance -> {
                profileViewModel.viewModelScope.launch {
                    profileViewModel.openContactUs()
                }
            }

            AccountItem.TermsOfUse.instance -> {
                // The provider is notified before the external page is opened; the privacy branch
                // below does the same.
                profileViewModel.appUrlsProvider.onTermsOpened()
                profileViewModel.openExternalUrl("https://company.example/rockid_android/terms/")
            }

            AccountItem.PrivacyPolicy.instance -> {
                profileViewModel.appUrlsProvider.onPrivacyOpened()
                profileViewModel.openExternalUrl("https://company.example/rockid_android/privacy/")
            }

            AccountItem.MeasurementUnits.instance -> {
                profileViewModel.viewModelScope.launch {
                    profileViewModel.openMeasureUnits()
                }
            }

            AccountItem.InviteFriends.instance -> {
                // The share text is a formatted string resource that takes the store link resource
                // as its argument. It is sent with its title as a ShareContent navigation command.
                val content = formatArgs(
                    R.string.share_app_text,
                    UiText.TextRes(R.string.universal_store_link)
                )
                val title = UiText.TextRes(R.string.share_app_title)
                profileViewModel.sendCommand(NavCommand.ShareContent(content, title))
            }

            is AccountItem.SaveMediaFiles -> {
                profileViewModel.viewModelScope.launch {
                    profileViewModel.AccountSettingsItemClickedStep2(option)
                }
            }

            is AccountItem.UseHaptic -> {
                profileViewModel.viewModelScope.launch {
                    profileViewModel.AccountSettingsItemClickedStep3(option)
                }
            }

            AccountItem.ConsentPrivacySettings.instance -> {
                profileViewModel.viewModelScope.launch {
                    profileViewModel.openPrivacySettings()
                }
            }

            else -> Unit
        }
    }

    /**
     * Passes the checked state straight through as the haptic flag.
     */
    fun setOptionEnabled(view: View, isChecked: Boolean) {
        performHaptic(view, isChecked)
    }
}
