/*
 * Declares start and stop plus three waits, for permission, connection and authentication, each
 * taking a Resumable continuation that receives a Boolean result.
 */
package app.banner.interactor;

import org.jetbrains.annotations.NotNull;

import coroutines.Resumable;

public interface ConnectionController {
   void start();

   void stop();

   Object awaitPermission(@NotNull Resumable<? super Boolean> continuation);

   Object awaitConnected(@NotNull Resumable<? super Boolean> continuation);

   Object awaitAuthenticated(@NotNull Resumable<? super Boolean> continuation);
}
