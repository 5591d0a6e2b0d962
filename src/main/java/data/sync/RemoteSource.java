/*
 * Suspending contract to fetch a RemoteState, run store with only a continuation and no data, and
 * delete an entry named by a string.
 */
package data.sync;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import state.RemoteState;

import xe.Continuation;
import ze.ContinuationImpl;

public interface RemoteSource {
	Object fetchState(@NotNull Continuation<? super RemoteState> continuation);

	Object store(@NotNull ContinuationImpl continuation);

	Object delete(@NotNull String str, @NotNull Continuation<? super Unit> continuation);
}
