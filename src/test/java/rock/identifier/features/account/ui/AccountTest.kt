/*
 * Drives the account screen end to end under Robolectric: each test reaches it through the main
 * screen's My Rocks tab, clicks its views and checks both the UI and the app's stored or backend
 * state through the Koin graph. Sign-in is completed by delivering, through the hosting activity's
 * shadow, the activity result that the Google or Facebook screen would return, so the app's own
 * result handling runs. Suspending or storage work goes through offMain, which runs it on a pool
 * thread while awaitMain keeps the main looper turning. Screens are found with awaitScreen, which
 * walks up to the enclosing NavHostFragment and waits for the wanted fragment there.
 */
package rock.identifier.features.account.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import api.manager.RemoteApiManager
import app.config2.ApiResult
import app.dialog.AlertMessageDialogFragment
import app.rock.collections.CollectionsStore
import app.session.Auth
import app.session.Sync
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import jalratec.RockCollection
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.AuthProvider
import model.UnitSystem
import java.util.Date
import java.util.concurrent.CompletableFuture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rock.identifier.app.StandInBackendTest
import rock.identifier.app.awaitMain
import rock.identifier.app.deviceOnline
import rock.identifier.app.launchMainScreen
import rock.identifier.app.launchOnboarding
import rock.identifier.features.account.ui.edit.EditProfileFragment
import rock.identifier.features.account.ui.units.MeasurementUnitDialogFragment
import rock.identifier.stone.gem.crystal.mineral.R

/**
 * The account screen as the user reaches it: My Rocks' account button on the main screen, the
 * app's Koin graph and view models, the sign-in stand-ins and the stand-in backend. Google's
 * sign-in screen cannot run here: the test hands back the result it would give.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest : StandInBackendTest() {

    @Before
    fun guest() {
        // Clearing the Firebase user before each test means no signed-in account carries over
        // between tests.
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun signedOutAccountShowsSignInButtonsAndSettingsRows() {
        val account = openAccount()
        val view = account.requireView()
        // The units label is filled asynchronously, so the test waits for non-empty text before
        // checking the visibility of the other rows.
        awaitMain { view.requireViewById<TextView>(R.id.measureUnitsValue).text.isNotEmpty() }
        assertTrue(view.requireViewById<View>(R.id.signInWithGoogleBtn).isShown)
        assertTrue(view.requireViewById<View>(R.id.signInWithFacebookBtn).isShown)
        assertFalse(view.requireViewById<View>(R.id.logOutCard).isShown)
        assertTrue(view.requireViewById<View>(R.id.subsBannerCard).isShown)
        // The UMP stand-in offers no privacy options form, so its row stays hidden.
        assertFalse(view.requireViewById<View>(R.id.consentPrivacySettingsItemContainer).isShown)
        // No stored choice: the device's locale (en-US under Robolectric) gives imperial units.
        assertEquals(account.getString(R.string.measure_units_imperial), view.requireViewById<TextView>(R.id.measureUnitsValue).text)
    }

    @Test
    fun googleSignInShowsTheUserCardAndSavesTheProfile() {
        val account = signedInAccount()
        val view = account.requireView()
        assertFalse(view.requireViewById<View>(R.id.signInWithGoogleBtn).isShown)
        assertEquals("Ann", view.requireViewById<TextView>(R.id.userName).text.toString())
        assertEquals(account.getString(R.string.user_signer_in_via_google), view.requireViewById<TextView>(R.id.userProvider).text)
        assertFalse(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
        // The name is read back from the backend, so this shows that the sign-in pushed the ID
        // token's name into the server profile.
        assertEquals("Ann", serverProfileName())
    }

    @Test
    fun onboardingGoogleSignInGoesToTheNextPage() {
        val onboarding = launchOnboarding()
        // The sign-in click waits until the start-up guest session is reported, so the two cannot
        // interleave.
        awaitGuestSession()

        onboarding.requireView().requireViewById<View>(R.id.signInGoogleBtn).performClick()
        handBackGoogleSignIn(onboarding)

        // The result is checked on the view model's page index, because the pager's views may lag
        // behind it; index 1 is the page after the one with the sign-in button.
        awaitMain { onboarding.viewModel.activePageIndex.value == 1 }
        assertEquals(AuthProvider.GOOGLE, offMain { GlobalContext.get().get<Auth>().getUserAuthProvider() })
    }

    @Test
    fun facebookSignInShowsTheUserCard() {
        // The SDK has to be initialised and FacebookActivity registered before the click, or the
        // login has no activity to start.
        facebookSdkAsTheAppRunsIt()
        val account = openAccount()
        val view = account.requireView()
        val activity = shadowOf(account.requireActivity())
        view.requireViewById<View>(R.id.signInWithFacebookBtn).performClick()
        // The peek leaves the started intent queued; the next line consumes it, so later checks
        // see only new starts.
        awaitMain { activity.peekNextStartedActivityForResult() != null }
        val started = activity.nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component!!.className)

        // What FacebookActivity hands back after the user allowed the login: the access token. It
        // is past its expiry, so the SDK asks Facebook's servers for no profile.
        val request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY)!!
            .getParcelable(LoginFragment.EXTRA_REQUEST, LoginClient.Request::class.java)!!
        // The request is read back from the started intent so the token carries the same
        // permissions the login asked for; Date(1000) is one second after the epoch.
        val token = AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-1", request.permissions, null, null, null, Date(1000), null, null)
        val result = LoginClient.Result.createTokenResult(request, token)
        // The result is delivered for the very intent that was started, with RESULT_OK, so the
        // fragment's registered result handling runs as if FacebookActivity had finished.
        activity.receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))

        awaitMain { view.requireViewById<View>(R.id.logOutCard).isShown }
        assertEquals(account.getString(R.string.user_signer_in_via_facebook), view.requireViewById<TextView>(R.id.userProvider).text)
        assertEquals(AuthProvider.FACEBOOK, offMain { GlobalContext.get().get<Auth>().getUserAuthProvider() })
    }

    @Test
    fun logoutAfterWarningClearsLocalDataAndReturnsToGuest() {
        val account = signedInAccount()
        val view = account.requireView()
        val collections = GlobalContext.get().get<CollectionsStore>()
        // A user collection is created so that logout has local data to remove.
        offMain { collections.createCollection("Beach finds") }
        view.requireViewById<View>(R.id.logOutCard).performClick()
        // Logout happens only after the warning's positive button is pressed.
        confirmAlert(account)

        awaitMain { view.requireViewById<View>(R.id.signInWithGoogleBtn).isShown }
        assertFalse(view.requireViewById<View>(R.id.logOutCard).isShown)
        // After logout a new anonymous user is expected, not just no user.
        awaitMain { FirebaseAuth.getInstance().currentUser?.isAnonymous == true }
        assertNull(offMain { GlobalContext.get().get<Auth>().getUserAuthProvider() })
        // first() takes the current list from the flow; the poll repeats until no
        // RockCollection.User entry remains.
        awaitMain { offMain { collections.observeAllCollections().first() }.none { it is RockCollection.User } }
    }

    @Test
    fun signingInAgainAfterLogoutBringsTheCollectionsBack() {
        // A fixed Google id is used so that the second sign-in further down uses the same Google
        // account and the backend can hand back that user's data.
        val account = signedInAccount("g-2")
        val view = account.requireView()
        val collections = GlobalContext.get().get<CollectionsStore>()
        val api = GlobalContext.get().get<RemoteApiManager>()
        offMain { collections.createCollection("Geodes") }
        // This polls until the collection has reached the backend. The first element of the
        // returned pair holds the collections, and orEmpty treats a failed call as an empty list,
        // so the loop keeps trying.
        awaitMain { deviceOnline(); (offMain { api.getRockCollections(null) } as? ApiResult.Success)?.data?.first.orEmpty().any { it.title == "Geodes" } }
        view.requireViewById<View>(R.id.logOutCard).performClick()
        confirmAlert(account)
        // Both the button and the anonymous user are awaited, so the second sign-in starts from a
        // settled guest session.
        awaitMain { view.requireViewById<View>(R.id.signInWithGoogleBtn).isShown && FirebaseAuth.getInstance().currentUser?.isAnonymous == true }

        view.requireViewById<View>(R.id.signInWithGoogleBtn).performClick()
        handBackGoogleSignIn(account, "g-2")
        awaitMain { offMain { collections.observeAllCollections().first() }.any { it is RockCollection.User && it.name == "Geodes" } }
        assertEquals(account.getString(R.string.user_signer_in_via_google), view.requireViewById<TextView>(R.id.userProvider).text)
    }

    @Test
    fun editProfileShowsValidationErrorsThenSavesToTheBackend() {
        val account = signedInAccount()
        account.requireView().requireViewById<View>(R.id.editProfileBtn).performClick()
        // The edit screen lives in the same NavHost as the account screen, so awaitScreen can find
        // it starting from the account fragment.
        val edit = awaitScreen<EditProfileFragment>(account)
        val view = edit.requireView()
        // A blank name is refused; an empty e-mail is accepted, a malformed one is not.
        view.requireViewById<EditText>(R.id.editNameInput).setText(" ")
        view.requireViewById<EditText>(R.id.editEmailInput).setText("")
        view.requireViewById<View>(R.id.actionBtn).performClick()
        // Validation runs only on the action button, which is why each check clicks it first.
        awaitMain { view.requireViewById<View>(R.id.nameErrorLabel).isShown }
        assertEquals(edit.getString(R.string.profile_edit_name_error), view.requireViewById<TextView>(R.id.nameErrorLabel).text)
        assertFalse(view.requireViewById<View>(R.id.emailErrorLabel).isShown)
        view.requireViewById<EditText>(R.id.editEmailInput).setText("not-an-email")
        view.requireViewById<View>(R.id.actionBtn).performClick()
        awaitMain { view.requireViewById<View>(R.id.emailErrorLabel).isShown }
        assertEquals(edit.getString(R.string.profile_edit_email_error), view.requireViewById<TextView>(R.id.emailErrorLabel).text)

        view.requireViewById<EditText>(R.id.editNameInput).setText("Rocky")
        view.requireViewById<EditText>(R.id.editEmailInput).setText("rocky@example.org")
        // Editing the name field already hides its error, before any new submit.
        assertFalse(view.requireViewById<View>(R.id.nameErrorLabel).isShown)
        view.requireViewById<View>(R.id.actionBtn).performClick()

        // A successful save pops back to a new AccountFragment instance, which is looked up again
        // here rather than reusing the old reference.
        val back = awaitScreen<AccountFragment>(edit)
        // The nullable calls let the poll keep running while the returned fragment's view is not
        // yet created.
        awaitMain { back.view?.findViewById<TextView>(R.id.userName)?.text?.toString() == "Rocky" }
        assertEquals("Rocky", serverProfileName())
    }

    @Test
    fun deleteAccountAfterWarningDeletesOnTheBackendAndReturnsToGuest() {
        val account = signedInAccount()
        account.requireView().requireViewById<View>(R.id.editProfileBtn).performClick()
        val edit = awaitScreen<EditProfileFragment>(account)
        edit.requireView().requireViewById<View>(R.id.deleteAccountCard).performClick()
        // Deletion goes ahead only after the warning dialog is confirmed.
        confirmAlert(edit)

        val back = awaitScreen<AccountFragment>(edit)
        awaitMain { back.view?.findViewById<View>(R.id.signInWithGoogleBtn)?.isShown == true }
        awaitMain { FirebaseAuth.getInstance().currentUser?.isAnonymous == true }
        // The guest after deletion has no profile on the backend.
        assertTrue(offMain { GlobalContext.get().get<RemoteApiManager>().getProfile() } !is ApiResult.Success)
    }

    @Test
    fun measureUnitsDialogAndTogglesStoreTheSettings() {
        val account = openAccount()
        val view = account.requireView()
        // Sync holds the settings the account rows write, so the test reads back from it instead
        // of from the views.
        val sync = GlobalContext.get().get<Sync>()
        view.requireViewById<View>(R.id.measureUnitsItemContainer).performClick()
        val dialog = awaitScreen<MeasurementUnitDialogFragment>(account)
        (dialog.dialog as AlertDialog).listView.performItemClick(null, 0, 0)

        awaitMain { view.requireViewById<TextView>(R.id.measureUnitsValue).text == account.getString(R.string.measure_units_metric) }
        assertEquals(UnitSystem.METRIC, offMain { sync.measureUnits() })

        // The test reads the current value, clicks, and waits for a change, so it holds whatever
        // the default is.
        val saveImages = offMain { sync.useSavingMediaFiles() }
        view.requireViewById<View>(R.id.saveImagesSwitch).performClick()
        awaitMain { offMain { sync.useSavingMediaFiles() } != saveImages }
        val haptic = offMain { sync.useHapticFlow().first() }
        view.requireViewById<View>(R.id.hapticItemContainer).performClick()
        awaitMain { offMain { sync.useHapticFlow().first() } != haptic }
    }

    @Test
    fun contactUsTermsPrivacyAndInviteOpenTheirPages() {
        val account = openAccount()
        val view = account.requireView()
        val activity = shadowOf(account.requireActivity())
        // Clicks a row, waits for the activity it starts and consumes that intent, so each call
        // returns the intent for its own row.
        fun openedBy(row: Int): Intent {
            view.requireViewById<View>(row).performClick()
            awaitMain { activity.peekNextStartedActivity() != null }
            return activity.nextStartedActivity
        }
        // The contact link is expected to end with the current user id as its last query
        // parameter.
        val userId = offMain { GlobalContext.get().get<Auth>().getUserId() }
        assertTrue(openedBy(R.id.contactUsItemContainer).dataString!!.endsWith("&userid=$userId"))
        assertEquals("https://company.example/rockid_android/terms/", openedBy(R.id.termsOfUseItemContainer).dataString)
        assertEquals("https://company.example/rockid_android/privacy/", openedBy(R.id.privacyPolicyItemContainer).dataString)
        val share = openedBy(R.id.inviteFriendsItemContainer)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser carries the real share intent in EXTRA_INTENT; the store link has to be in
        // that intent's text.
        val text = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains(account.getString(R.string.universal_store_link)))
    }

    private fun openAccount(): AccountFragment {
        val main = launchMainScreen()
        // Selecting the tab through the bottom navigation makes the tab NavHost show the My Rocks
        // fragment that holds the account button.
        main.requireView().requireViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.myRocksTabFragment
        val tabs = main.childFragmentManager.findFragmentById(R.id.localFragmentsContainer) as NavHostFragment
        // The account button is in the primary fragment of the nested tab NavHost, which is
        // created later than the main view, so the test waits for it.
        awaitMain { tabs.childFragmentManager.primaryNavigationFragment?.view?.findViewById<View>(R.id.btnAccountSettings) != null }
        tabs.childFragmentManager.primaryNavigationFragment!!.requireView().requireViewById<View>(R.id.btnAccountSettings).performClick()
        awaitGuestSession()
        // The account screen opens in the NavHost above the main fragment, which awaitScreen
        // reaches by walking up from main.
        return awaitScreen(main)
    }

    /** The start's guest session is set up (its user id reported), so no sign-in races it. */
    private fun awaitGuestSession() {
        val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
        // The session counts as ready once analytics has a user id and it equals Auth's id as a
        // string.
        awaitMain { analytics.userId != null && analytics.userId == offMain { GlobalContext.get().get<Auth>().getUserId() }.toString() }
    }

    /**
     * Signs in with Google on the account screen, as a user named Ann; by default with a Google
     * account no earlier sign-in linked, so the guest's data stays.
     */
    private fun signedInAccount(googleId: String = "g-" + java.util.UUID.randomUUID()): AccountFragment {
        val account = openAccount()
        val view = account.requireView()
        view.requireViewById<View>(R.id.signInWithGoogleBtn).performClick()
        handBackGoogleSignIn(account, googleId)
        awaitMain { view.requireViewById<View>(R.id.logOutCard).isShown }
        assertEquals(AuthProvider.GOOGLE, offMain { GlobalContext.get().get<Auth>().getUserAuthProvider() })
        return account
    }

    /** Google's sign-in screen, started by [fragment], hands back the account of Ann. */
    private fun handBackGoogleSignIn(fragment: Fragment, googleId: String = "g-" + java.util.UUID.randomUUID()) {
        val activity = shadowOf(fragment.requireActivity())
        // The Google screen is started for a result; it is consumed here so later checks see only
        // new starts.
        awaitMain { activity.peekNextStartedActivityForResult() != null }
        val started = activity.nextStartedActivityForResult
        activity.receiveResult(started.intent, Activity.RESULT_OK, googleSignInResult("Ann", "ann@example.org", googleId))
    }

    /** What Google's sign-in screen hands back: the account with its ID token (a JWT with the profile). */
    private fun googleSignInResult(name: String, email: String, googleId: String): Intent {
        // JWT segments are Base64url without padding or line breaks, which these flags produce.
        fun b64(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        // The token has a header, a payload carrying the id, name and e-mail, and a signature
        // segment of fixed text, so the app reads the profile from the payload.
        val idToken = b64("{\"alg\":\"none\"}") + "." + b64("{\"sub\":\"$googleId\",\"name\":\"$name\",\"email\":\"$email\"}") + ".sig"
        // The account uses the same id, e-mail and name as the token, so the two agree.
        val account = GoogleSignInAccount.zaa(googleId, idToken, email, name, name, null, null, 0L, googleId, emptySet())
        return Intent().putExtra("googleSignInAccount", account)
    }

    /**
     * The Facebook SDK as the app's merged manifest would start it (its init provider, an app id,
     * FacebookActivity); its Graph domain points nowhere, so no request reaches Facebook.
     */
    private fun facebookSdkAsTheAppRunsIt() {
        val app = RuntimeEnvironment.getApplication()
        // The application id and client token are set before sdkInitialize.
        FacebookSdk.setApplicationId("1234567890")
        FacebookSdk.setClientToken("stand-in")
        // An unresolvable domain keeps Graph requests from reaching any server.
        FacebookSdk.setFacebookDomain("invalid")
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(app)
        // Automatic app-event logging is turned off so the SDK sends no events of its own during
        // the test.
        FacebookSdk.setAutoLogAppEventsEnabled(false)
        // Robolectric's package manager knows only the test manifest's activities; registering
        // FacebookActivity lets the login's activity start resolve.
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = FacebookActivity::class.java.name
            packageName = app.packageName
        })
    }

    /**
     * The walk starts at from itself and climbs through parent fragments, failing with
     * NoSuchElementException if there is no NavHostFragment above it.
     */
    private inline fun <reified T : Fragment> awaitScreen(from: Fragment): T {
        val manager = generateSequence(from) { it.parentFragment }.first { it is NavHostFragment }.childFragmentManager
        // A screen counts as shown when the newest fragment of type T has a view, or, for a
        // DialogFragment with no content view, when its dialog exists.
        awaitMain { manager.fragments.lastOrNull { it is T }?.view != null || (manager.fragments.lastOrNull { it is T } as? androidx.fragment.app.DialogFragment)?.dialog != null }
        // last picks the newest match, so a screen opened again is preferred over an older
        // instance still in the manager.
        return manager.fragments.last { it is T } as T
    }

    private fun confirmAlert(from: Fragment) {
        // Waits for the warning dialog in the NavHost above from, then presses its positive
        // button.
        val alert = awaitScreen<AlertMessageDialogFragment>(from)
        (alert.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Runs [block] off the main thread (storage, backend), running the main looper meanwhile. */
    private fun <T> offMain(block: suspend () -> T): T {
        // The block runs on the common pool via runBlocking, so main-thread work it waits on can
        // still run while awaitMain pumps the looper; blocking the main thread here would stall
        // it.
        val result = CompletableFuture.supplyAsync { runBlocking { block() } }
        awaitMain { result.isDone }
        // get rethrows a failure of the block wrapped in ExecutionException, so the test fails
        // with that error.
        return result.get()
    }

    /**
     * The cast throws when the profile fetch did not succeed, failing the test there.
     */
    private fun serverProfileName(): String? =
        (offMain { GlobalContext.get().get<RemoteApiManager>().getProfile() } as ApiResult.Success).data?.name
}
