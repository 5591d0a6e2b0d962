/*
 * Declares the authorization service. It offers a user-id flow, an observeAuthState switch, and
 * methods that take a continuation argument for retry count, authorize, providers and logout.
 * authorize's continuation is typed with p_2 of AuthSuccessResult.
 */
package app.session;

import ai.s0_2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import model.AuthRequest;
import model.AuthProvider;
import te.p_2;
import app.data.UserIdFlow;

public interface Auth {

    @NotNull
    UserIdFlow getUserIdFlow();

    Object getRetryCount(@NotNull xe.a_2<? super Integer> continuation);

    Object authorize(@NotNull AuthRequest authRequest, @NotNull xe.a_2<? super p_2<AuthSuccessResult>> continuation);

    s0_2 observeAuthState(boolean enabled);

    Object getAuthProvider(@NotNull xe.a_2<? super AuthProvider> continuation);

    Object getCurrentProvider(@NotNull xe.a_2<? super AuthProvider> continuation);

    Object logoutUser(@NotNull xe.a_2<? super p_2<Unit>> continuation);

    /**
     * Value holder whose whole identity is the isOtherUser flag, so two instances with the same
     * flag are equal.
     */
    public static final class AuthSuccessResult {
        public final boolean isOtherUser;

        public AuthSuccessResult(boolean isOtherUser) {
            this.isOtherUser = isOtherUser;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AuthSuccessResult)) {
                return false;
            }
            return this.isOtherUser == ((AuthSuccessResult) obj).isOtherUser;
        }

        @Override
        public final int hashCode() {
            // Boolean.hashCode gives 1231 for true and 1237 for false, so equal results hash
            // alike.
            return Boolean.hashCode(this.isOtherUser);
        }

        @Override
        @NotNull
        public final String toString() {
            return "AuthSuccessResult(isOtherUser=" + this.isOtherUser + ")";
        }
    }
}
