/*
 * Serves as one callback object for several unrelated listener interfaces. Each overridden method
 * casts the shared target and payload fields to the types it expects, so the adapter must be built
 * with a matching pair or those casts throw ClassCastException. Only initialize reads type: it
 * either runs camera initialization on the runtime's executor or chains it after a provider's
 * pending future. sendActivateApp wraps each step in CrashShield checks, so failures are reported
 * rather than thrown.
 */
package app.camera

import android.animation.Animator
import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.SpecialEffectsController
import app.lib.runnable.CameraInitRunnable
import cameracore.CameraRuntime
import cameraops.InitFutureFunction
import cameraprovider.CameraProviderLock
import cameraprovider.ProviderInit
import app.crash.CrashShield
import events.ActivationTracker
import events.ActivityCallbacks
import executors.Executors2
import futurechain.ChainedFuture
import futurechain.FutureTransforms
import futures.CompleterFactory
import tensor.Master
import tensor.NativeFeatureBridge
import providers.ProviderHolder
import requests.RequestContext
import sdk.AppContext
import sdk.UserSettingsStore
import settings.AppSettings
import signals.Observable
import sinks.Sink
import app.tasks2.DispatchRunnable
import tracing.Tracer
import java.io.File

class TaskAdapter(
    val type: Int,
    val target: Any?,
    val payload: Any?
) : Observable.CancelListener,
    CompleterFactory.Resolver,
    Sink.SinkListener,
    Tracer.TraceListener,
    ActivityCallbacks.ActivityCallback {

    /**
     * Ending the animator moves it to its final state at once. The operation is used only in the
     * log message, which is written when the FragmentManager tag is loggable at level 2
     * (Log.VERBOSE).
     */
    override fun cancelAnimator() {
        val animator = target as Animator
        val operation = payload as SpecialEffectsController.Operation
        animator.end()
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animator from operation $operation has been canceled.")
        }
    }

    /**
     * Master and file are stored before onReady runs, so the callback sees both. If onReady is
     * null, the values are still stored.
     */
    override fun onFileReady(file: File) {
        val slaveState = target as NativeFeatureBridge.SlaveState
        val master = payload as Master?
        slaveState.master = master
        slaveState.file = file
        val onReady = slaveState.onReady
        if (onReady != null) onReady.run()
    }

    override fun fetchResult(): Any? {
        // The payload may be null and is passed to the provider unchanged.
        val holder = target as ProviderHolder
        val requestContext = payload as RequestContext?
        return holder.provider.provide(requestContext)
    }

    // Type 1 runs the init task on the camera executor; otherwise init is chained after the provider's pending future.
    override fun initialize(completer: CompleterFactory.CompleterHandle): Any {
        when (type) {
            1 -> {
                val cameraXConfig = target as CameraRuntime
                val context = payload as Context?
                val executor = cameraXConfig.cameraExecutor
                // The timestamp is taken on the calling thread before the task is queued. It
                // therefore marks when initialization was requested, not when the executor starts
                // it.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                executor.
                execute(CameraInitRunnable(cameraXConfig, context, executor, completer, elapsedRealtime))
                return "CameraX initInternal"
            }
            else -> {
                val cameraProviderLock = target as CameraProviderLock
                val cameraXConfig2 = payload as CameraRuntime?
                synchronized(cameraProviderLock.lock) {
                    // pendingFuture is read and the init chain is attached to it while the
                    // provider lock is held.
                    val chain = ChainedFuture.from(cameraProviderLock.pendingFuture)
                    val initFunction = InitFutureFunction(cameraXConfig2, 1)
                    val directExecutor = Executors2.directExecutor()
                    // With a direct executor, the init function runs on whichever thread completes
                    // the pending future, right after it completes.
                    val transformed = FutureTransforms.transformAsync(chain, initFunction, directExecutor)
                    val providerInit = ProviderInit(cameraXConfig2, completer)
                    val listenerExecutor = Executors2.directExecutor()
                    // The callback listener passes the transformed future's outcome to
                    // ProviderInit, which also holds the completer.
                    transformed.addListener(FutureTransforms.CallbackListener(transformed, providerInit), listenerExecutor)
                    return "ProcessCameraProvider-initializeCameraX"
                }
            }
        }
    }

    // Starts the activation task once, when both the app settings and the user setting allow it.
    override fun sendActivateApp() {
        val settings = target as AppSettings?
        val appId = payload as String
        // If CrashShield already tracks ActivationTracker, nothing happens. Every throwable inside
        // is reported to CrashShield instead of reaching the caller.
        if (!CrashShield.isTracked(ActivationTracker::class.java)) {
            try {
                // gateOpen stays false when the user settings store is tracked or throws, and that
                // keeps activation from starting.
                var gateOpen = false
                // Null settings count as disabled.
                val enabled = settings != null && settings.enabled
                if (!CrashShield.isTracked(UserSettingsStore::class.java)) {
                    try {
                        UserSettingsStore.ensureInitialized()
                        gateOpen = UserSettingsStore.autoLogSetting.isEnabled()
                    } catch (throwable: Throwable) {
                        CrashShield.reportCrash(
                            UserSettingsStore::class.java,
                            throwable
                        )
                    }
                }
                if (enabled && gateOpen) {
                    val tracker = ActivationTracker
                    if (!CrashShield.isTracked(tracker)) {
                        try {
                            if (!ActivationTracker.started) {
                                // The flag is set before the executor is fetched and the task is
                                // queued. If either step throws, the flag stays true and later
                                // calls skip activation.
                                ActivationTracker.started = true
                                AppContext.executor()
                                    .execute(DispatchRunnable(appId, 13))
                            }
                        } catch (throwable: Throwable) {
                            CrashShield.reportCrash(
                                tracker,
                                throwable
                            )
                        }
                    }
                }
            } catch (throwable: Throwable) {
                CrashShield.reportCrash(
                    ActivationTracker::class.java,
                    throwable
                )
            }
        }
    }
}
