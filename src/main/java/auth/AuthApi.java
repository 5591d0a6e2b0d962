/*
 * Declares the suspending authentication calls: fetching the current user, logging out, and
 * logging in or registering, which both complete with a loaded AuthState built from the given
 * email and password.
 */
package auth;

import session.AuthState;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import te.p_2;

import xe.a_2;

public interface AuthApi {
    Object fetchUser(@NotNull a_2<? super p_2<? extends AuthState>> continuation);

    Object login(String email, String password, @NotNull a_2<? super p_2<AuthState.LoadedState>> continuation);

    Object logout(@NotNull a_2<? super p_2<Unit>> continuation);

    Object register(String name, String email, String password, @NotNull a_2<? super p_2<AuthState.LoadedState>> continuation);
}
