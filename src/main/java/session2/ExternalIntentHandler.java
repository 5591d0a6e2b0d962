/*
 * Builds an Intent and gets an AuthRequest wrapped in p_2, either from a fragment host or from a
 * returned Intent. saveItem takes an AuthProvider and completes with Unit.
 */
package session2;

import android.content.Intent;

import androidx.fragment.app.l_2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import auth.AuthProvider;
import auth.AuthRequest;
import te.p_2;

public interface ExternalIntentHandler {
    @NotNull
    Intent createIntent();

    Object loadFragmentResult(@NotNull l_2 host, @NotNull xe.a_2<? super p_2<AuthRequest>> continuation);

    Object saveItem(@NotNull AuthProvider authProvider, @NotNull xe.a_2<? super Unit> continuation);

    Object handleIntent(@NotNull Intent intent, @NotNull xe.a_2<? super p_2<AuthRequest>> continuation);
}
