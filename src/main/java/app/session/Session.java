/*
 * Declares a refresh yielding an AuthState and a logged-in query, both through continuations, plus
 * a plain logout.
 */
package app.session;

import org.jetbrains.annotations.NotNull;

import model.AuthState;

public interface Session {
    Object refresh(@NotNull xe.a_2<? super AuthState> continuation);

    @NotNull
    void logout();

    Object isLoggedIn(@NotNull xe.a_2<? super Boolean> continuation);
}
