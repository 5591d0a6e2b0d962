/*
 * Signs users into Firebase with Google or Facebook credentials and turns the resulting user into
 * an AuthRequest carrying provider, name, email and avatar. If a user is already signed in, which
 * may be an anonymous one, the new credential is linked onto that user. handleAuthCredentials
 * drives the flow: it signs in or links, then hands off to handleAuthException on failure or
 * handleAuthResult on success. fetchIdToken tries the current user first, then an account restored
 * from the provider saved in local storage, then an anonymous sign-in. All methods share one
 * FirebaseAuth instance.
 */
package app.data

import app.auth.FacebookAuthManager
import app.auth.GoogleAuthManager
import app.auth.awaitResult
import app.auth.listener.AuthStateListener
import app.logging.Logger
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.tasks.await
import model.AuthProvider
import model.AuthRequest
import model.AuthState
import network.AuthError
import network.InvalidStateError
import user.local.UserLocalDataSource

class FirebaseAuthRepositoryImpl(
    private val userLocalDataSource: UserLocalDataSource,
    private val googleAuthManager: GoogleAuthManager,
    private val facebookAuthManager: FacebookAuthManager
) : AuthRepository, AuthStateListener {

    private val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()

    override suspend fun handleAuthCredentials(
        credential: AuthCredential,
        provider: AuthProvider
    ): Result<AuthRequest> {
        val currentUser = firebaseAuth.currentUser

        // Link the credential to the signed-in user if there is one
        val task = if (currentUser != null) {
            currentUser.linkWithCredential(credential)
                ?: firebaseAuth.signInWithCredential(credential)
        } else {
            firebaseAuth.signInWithCredential(credential)
        }

        // The non-local return inside getOrElse exits handleAuthCredentials with whatever
        // handleAuthException produces, so handleAuthResult only runs on success.
        val authResult = awaitResult(task).getOrElse { throwable ->
            return handleAuthException(
                throwable,
                currentUser,
                credential,
                provider
            )
        }

        return handleAuthResult(authResult, provider)
    }

    override suspend fun fetchIdToken(forceRefresh: Boolean): Result<String> {
        try {
            // Each fallback runs only when the one before yields null, so an anonymous account is
            // created only when there is no current user and no restorable provider account.
            val user =
                firebaseAuth.currentUser ?: getLastSignedInUser() ?: firebaseAuth.signInAnonymously()
                    .await().user ?: error("cannot get user from firebase")
            // error() throws IllegalStateException, which neither catch below handles, so it
            // propagates to the caller.
            val token = user.getIdToken(forceRefresh).await().token ?: error("cannot get token from user")
            return Result.success(token)
        } catch (e: FirebaseNetworkException) {
            return Result.failure(AuthError(e))
        } catch (e: FirebaseException) {
            Logger.broadcaster.error(e)
            return Result.failure(e)
        }
    }


    /**
     * Returns null when the active user is not LoadedState, the provider is UNKNOWN, no cached
     * Google account or Facebook token exists, or sign-in fails, because getOrNull swallows the
     * error.
     */
    private suspend fun getLastSignedInUser(): FirebaseUser? {
        val authState = userLocalDataSource.getActiveUser() as? AuthState.LoadedState ?: return null
        val credential = when (authState.provider) {
            AuthProvider.GOOGLE -> {
                GoogleSignIn.getLastSignedInAccount(googleAuthManager.context)?.let {
                    GoogleAuthProvider.getCredential(it.idToken, null)
                }
            }

            AuthProvider.FACEBOOK -> {
                AccessToken.getCurrentAccessToken()?.let { FacebookAuthProvider.getCredential(it.token) }
            }

            AuthProvider.UNKNOWN -> return null
        } ?: return null

        val authResult = awaitResult(firebaseAuth.signInWithCredential(credential))
            .getOrNull() ?: return null

        return authResult.user
    }

    private suspend fun handleAuthException(
        e: Throwable,
        user: FirebaseUser?,
        credential: AuthCredential,
        provider: AuthProvider
    ): Result<AuthRequest> {
        // The network branch must stay above the FirebaseException branch, since
        // FirebaseNetworkException is a FirebaseException and would otherwise be caught by the
        // sign-out branch.
        when (e) {
            is FirebaseAuthUserCollisionException -> {
                // With no current user the attempt was a plain sign-in rather than a link. A
                // collision is then reported as an invalid state instead of being retried.
                if (user == null) return Result.failure(
                    InvalidStateError("Collision on truing sign in user")
                )
                // The credential already belongs to another Firebase account, so that account is
                // signed into directly and the current user is left behind.
                val authResult = awaitResult(firebaseAuth.signInWithCredential(credential)).getOrElse {
                    return Result.failure(it)
                }
                return handleAuthResult(authResult, provider)
            }

            is FirebaseNetworkException -> {
                return Result.failure(AuthError(e))
            }

            is FirebaseException -> {
                signOut()
                return Result.failure(e)
            }

            else -> return Result.failure(e)
        }
    }

    private suspend fun handleAuthResult(
        authResult: AuthResult,
        provider: AuthProvider
    ): Result<AuthRequest> {
        val currentUser = authResult.user
            ?: return Result.failure(IllegalStateException("Current user is null"))

        // The ID token is force-refreshed and then discarded, so a refresh failure fails the whole
        // result.
        return awaitResult(currentUser.getIdToken(true)).map {
            val myProfile = currentUser.providerData.firstOrNull { it.providerId == provider.id }
            // Each field falls back to the user-level value on its own, so a provider profile
            // without an email still gets currentUser.email.
            val displayName = myProfile?.displayName ?: currentUser.displayName
            val email = myProfile?.email ?: currentUser.email
            val imageUrl = (myProfile?.photoUrl ?: currentUser.photoUrl)?.toString()
            AuthRequest(
                provider = provider,
                name = displayName,
                email = email,
                avatar = imageUrl
            )
        }
    }


    override fun signOut() {
        firebaseAuth.currentUser?.let { user ->
            if (!user.isAnonymous) {
                firebaseAuth.signOut()
            }
        }
    }
}
