/*
 * Runs a group of unrelated deferred jobs, each picked by an integer kind and fed two untyped
 * values, so that one Runnable class can carry many different callbacks onto executors. The jobs
 * cover camera capture tracking, releasing surfaces, image processing hand-off, font and
 * fragment-transition callbacks, serial executor chaining, analytics and install pings guarded by
 * a crash shield, lazy value delivery, transport flushing with a latch, video listener fan-out,
 * billing callbacks and a read-more toggle. The class keeps no state beyond the three constructor
 * values, so each instance runs one job.
 */
package app.dispatch

import android.content.Context
import android.database.SQLException
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.util.Log
import android.view.Surface
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import app.attribution.AttributionIdentifiers
import app.attribution.CrashGate
import app.camera.CameraSession
import app.completer.CompleterFactory
import app.crash.CrashShield
import app.events.DeviceInfo
import app.events.EventLogger
import app.executors.Executors2
import app.facebook.AppContext
import app.facebook.FacebookException
import app.facebook.GraphRequest
import app.facebook.UserSession
import app.fonts.FontLoader
import app.future.Value
import app.futures.FutureWrapper
import app.graph.GraphEvents
import app.impl.Runtime
import app.impl.TransportImpl
import app.lazy.LazyProvider
import app.lib.runnable.ProcessingException
import app.lib.runnable.RunnableMessage
import app.lib.runnable.SurfaceLogger
import app.listeners.Event
import app.listeners.Handler
import app.login.FacebookLoginActivityLauncher
import tasks.LatchedRunner
import app.velvadex.binding.ItemBinding
import app.velvadex.ui.setReadMoreState
import app.serial.SerialExecutor
import app.treecache.EventTracker
import app.treecache.TreeCache
import app.video.PlayerState
import app.video.VideoPlayer
import fx.EffectTarget
import pool.TaskPool
import pool.WorkQueue
import processing.Processor
import rock.identifier.features.rock_info.ui.VelvaDexItem
import surface.DeferrableSurface
import transport.Priority
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import org.json.JSONException
import org.json.JSONObject
import com.qonversion.android.sdk.internal.billing.QonversionBillingService

/** Runs one of several deferred tasks, selected by [kind], on the two captured values. */
class ResultUtils(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    /**
     * Each branch casts first and second to the types it expects, so a pair that does not match
     * the kind fails with ClassCastException before any work starts. Kinds 8 and 9 have no branch
     * of their own and, like any other unlisted value, fall into the else branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val tracker = first as CameraControl.CaptureTracker
                val result = second as TotalCaptureResult
                // Matches are gathered into a separate set and removed after the loop, so pending
                // is not changed while it is being iterated. The set is only created on the first
                // match, which skips the allocation when nothing matches.
                var toRemove: MutableSet<CameraControl.CaptureMatcher>? = null
                for (match in tracker.pending) {
                    if (match.matches(result)) {
                        if (toRemove == null) toRemove = HashSet()
                        toRemove.add(match)
                    }
                }
                if (toRemove != null) {
                    tracker.pending.removeAll(toRemove)
                }
            }
            1 -> {
                val surface = first as Surface
                val tex = second as SurfaceTexture
                // Both the Surface and the SurfaceTexture behind it are released here, one after
                // the other.
                surface.release()
                tex.release()
            }
            2 -> {
                first as TaskPool.Entry
                throw NullPointerException()
            }
            3 -> {
                first as WorkQueue.Entry
                throw NullPointerException()
            }
            4 -> {
                val session = first as CameraSession
                val handle = second as CompleterFactory.CompleterHandle
                session.attach(handle)
            }
            5 -> {
                val targetSurface = first as EffectTarget
                val surface = second as Surface
                targetSurface.accept(RunnableMessage(4, surface))
            }
            6 -> {
                val processor = first as Processor
                val request = second as Processor.Request
                // The state is read before the try block, so that the failure paths below can
                // still pass it on.
                val state = request.state()
                try {
                    // With no target the request goes through processImage, and its result is
                    // handed on as a TaskRunner; otherwise processItem runs and a SwitchTask
                    // carries the result. In both cases the hand-off happens on the background
                    // executor.
                    if (request.state().target == null) {
                        val toCache = processor.processImage(request)
                        Executors2.background().execute(TaskRunner(7, state, toCache))
                    } else {
                        val toTarget = processor.processItem(request)
                        Executors2.background().execute(SwitchTask(5, state, toTarget))
                    }
                } catch (e: ProcessingException) {
                    Executors2.background().execute(SwitchRunnable(7, state, e))
                } catch (e: OutOfMemoryError) {
                    val cause = ProcessingException("Processing failed due to low memory.", e)
                    Executors2.background().execute(SwitchRunnable(7, state, cause))
                } catch (e: RuntimeException) {
                    val cause = ProcessingException("Processing failed.", e)
                    Executors2.background().execute(SwitchRunnable(7, state, cause))
                }
            }
            7 -> {
                val surface = first as DeferrableSurface
                val stack = second as String
                try {
                    // get() blocks until the surface's termination future completes. Only then is
                    // the shared active count decremented and reported together with the total.
                    surface.terminationFuture.get()
                    val active = DeferrableSurface.activeCount.decrementAndGet()
                    val total = DeferrableSurface.totalCount.get()
                    surface.onTerminated(active, total, "Surface terminated")
                } catch (e: Exception) {
                    // On failure, the stack string captured earlier is logged. The exception
                    // raised below then records the surface's closed flag and use count, which are
                    // read under its lock.
                    SurfaceLogger.warn("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stack)
                    synchronized(surface.lock) {
                        throw IllegalArgumentException(
                            String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                surface, surface.closed, surface.useCount),
                            e
                        )
                    }
                }
            }
            10 -> {
                val callback = first as FontLoader.Callback
                // The typeface may be null, and it is passed to the callback as it is.
                val typeface = second as Typeface?
                callback.onFontLoaded(typeface)
            }
            11 -> {
                val animInfo = first as DefaultSpecialEffectsController.TransitionInfo
                val transition = second as SpecialEffectsController.Operation
                animInfo.completeSpecialEffect()
                // Level 2 is Log.VERBOSE, so the completion message is only written when verbose
                // logging is enabled for that tag.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Transition for operation " + transition + " has completed")
                }
            }
            12 -> {
                val runnable = first as Runnable
                val serialExecutor = second as SerialExecutor
                // The finally block makes sure scheduleNext runs even when the task throws.
                // Without it, one failing task would stop the serial executor from draining its
                // queue.
                try {
                    runnable.run()
                } finally {
                    serialExecutor.scheduleNext()
                }
            }
            13 -> {
                val context = first as Context
                val appId = second as String
                if (!CrashShield.isTracked(AppContext)) {
                    try {
                        try {
                            val identifiers = AttributionIdentifiers.getAttributionIdentifiers(context)
                            val prefs = context.getSharedPreferences("com.facebook.sdk.attributionTracking", Context.MODE_PRIVATE)
                            // The last-ping timestamp is stored per app id. For example, app id
                            // "123" uses key "ping123", and a missing key reads as 0.
                            val pingKey = "ping" + appId
                            val lastPing = prefs.getLong(pingKey, 0)
                            val body: JSONObject
                            try {
                                body = GraphEvents.buildEvent(GraphEvents.Type.MOBILE_INSTALL_EVENT, identifiers,
                                    DeviceInfo.deviceId(context), AppContext.anonymousId(context), context)
                            } catch (je: JSONException) {
                                throw FacebookException("An error occurred while publishing install.", je)
                            }
                            val publishUrl = String.format("%s/activities", appId)
                            val task2 = GraphRequest.post(null, publishUrl, body, null)
                            // The timestamp is written only on the first successful post. Later
                            // runs still send the install event, but once a non-zero value is
                            // stored it is never rewritten.
                            if (lastPing == 0L && task2.response().error == null) {
                                val editor = prefs.edit()
                                editor.putLong(pingKey, System.currentTimeMillis())
                                editor.apply()
                            }
                        } catch (ex: Exception) {
                            // A failed install ping is silently ignored.
                        }
                    } catch (throwable: Throwable) {
                        CrashShield.reportCrash(AppContext, throwable)
                    }
                }
            }
            14 -> {
                val context = first as Context
                val eventLogger = second as EventLogger
                val eventParams = Bundle()
                var bitmask = 0
                // Both arrays are matched by index: classNames[i] sets the flag named
                // bundleClassNames[i], and bit i of the bitmask.
                val classNames = arrayOf<String?>(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val bundleClassNames = arrayOf<String?>(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                // A class that loads sets its flag to 1 and bit i; ClassNotFoundException simply
                // leaves both unset. For example, if only the first two classes exist, the bitmask
                // is 1 or 2, which is 3.
                for (i in classNames.indices) {
                    try {
                        Class.forName(classNames[i] as String)
                        eventParams.putInt(bundleClassNames[i] as String?, 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (ignored: ClassNotFoundException) {
                    }
                }
                val prefs = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                // The event is logged only when the set of detected kits differs from the stored
                // mask. On a first run where no class loads, the mask is 0, which equals the
                // default of 0, so nothing is logged.
                if (prefs.getInt("kitsBitmask", 0) != bitmask) {
                    prefs.edit().putInt("kitsBitmask", bitmask).apply()
                    eventLogger.logEvent("fb_sdk_initialize", eventParams)
                }
            }
            15 -> {
                val tag = first as String
                val params = second as Bundle
                // This branch and the next two only run when the crash shield is not already
                // tracking their class. Any throwable is reported to the shield instead of being
                // thrown on.
                if (!CrashShield.isTracked(EventTracker::class.java)) {
                    try {
                        val ctx = AppContext.getApplicationContext()
                        EventLogger(ctx, null).logWithParams(params, tag)
                    } catch (throwable: Throwable) {
                        CrashShield.reportCrash(EventTracker::class.java, throwable)
                    }
                }
            }
            16 -> {
                val response = first as String
                val cache = second as TreeCache
                if (!CrashShield.isTracked(TreeCache::class.java)) {
                    try {
                        // The response bytes are digested with MD5. The cache is written when the
                        // digest is null or differs from the current hash, so the same response
                        // twice stores only once.
                        val hash = CrashGate.digest("MD5", response.toByteArray())
                        val token = UserSession.current()
                        if (hash == null || hash != cache.currentHash) {
                            val cacheKey = TreeCache.KeyBuilder.build(response, token, AppContext.appId())
                            cache.store(cacheKey, hash)
                        }
                    } catch (throwable: Throwable) {
                        CrashShield.reportCrash(TreeCache::class.java, throwable)
                    }
                }
            }
            17 -> {
                val activity = first as FacebookLoginActivityLauncher
                val params = second as Bundle
                if (!CrashShield.isTracked(FacebookLoginActivityLauncher::class.java)) {
                    try {
                        activity.heartbeat.log(params, "fb_mobile_login_heartbeat")
                    } catch (throwable: Throwable) {
                        CrashShield.reportCrash(FacebookLoginActivityLauncher::class.java, throwable)
                    }
                }
            }
            18 -> {
                val native1 = first as LazyProvider
                val resolved = second as Value
                // A value that is already set is checked before the lock is taken. A second call
                // therefore fails at once with IllegalStateException.
                if (native1.value !== LazyProvider.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending setter is taken and cleared, and the value is set, in one
                // synchronized block. complete() is then called outside the lock, so the code it
                // runs does not hold the provider's monitor.
                val setter = synchronized(native1) {
                    val pending = native1.setter
                    native1.setter = null
                    native1.value = resolved
                    pending
                }
                setter!!.complete(resolved)
            }
            19 -> {
                val handler = first as Map.Entry<*, *>
                val event = second as Event
                (handler.key as Handler).handle(event)
            }
            20 -> {
                val callable = first as Callable<*>
                @Suppress("UNCHECKED_CAST")
                val view = second as FutureWrapper.Holder<Any?>
                // The callable's result goes to onSuccess. Any Exception it throws goes to
                // onFailure, so the holder gets exactly one outcome either way.
                try {
                    val result = callable.call()
                    view.onSuccess(result)
                } catch (e: Exception) {
                    view.onFailure(e)
                }
            }
            21 -> {
                val runner = first as LatchedRunner
                val latch = second as CountDownLatch
                try {
                    val transport = runner.transport
                    val priority = Priority.HIGHEST
                    // Only a TransportImpl is flushed, by scheduling a HIGHEST-priority job on the
                    // runtime scheduler. Any other transport type only produces a warning, and
                    // that is logged only if level 5 (Log.WARN) is enabled for the tag.
                    if (transport is TransportImpl) {
                        val job = transport.context.createJob(priority)
                        Runtime.instance().scheduler.schedule(job, 1)
                    } else {
                        val logTag = "TRuntime.".concat("ForcedSender")
                        if (Log.isLoggable(logTag, 5)) {
                            Log.w(logTag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (ex: SQLException) {
                    // Storage failures are ignored; the latch is still released below.
                }
                // The latch is counted down after the try block, so a thread waiting on it is
                // released whether the schedule succeeded or hit an SQLException.
                latch.countDown()
            }
            22 -> {
                val player = first as VideoPlayer
                val videoId = second as String
                // Every listener of the player's owner gets the owner's instance and the new video
                // id, in the order the listeners are iterated.
                for (listener in player.owner.listeners) {
                    listener.onVideoChanged(player.owner.instance, videoId)
                }
            }
            23 -> {
                val player = first as VideoPlayer
                val state = second as PlayerState
                // This is the same fan-out as kind 22, but it carries the new player state instead
                // of a video id.
                for (listener in player.owner.listeners) {
                    listener.onStateChanged(player.owner.instance, state)
                }
            }
            24 -> {
                @Suppress("UNCHECKED_CAST")
                val listener = first as Function1<com.android.billingclient.api.a_2, Unit>
                val result = second as com.android.billingclient.api.a_2
                // The listener and the result are passed unchanged to QonversionBillingService.b.
                QonversionBillingService.b(listener, result)
            }
            else -> {
                val binding = first as ItemBinding
                val desc = second as VelvaDexItem.DescriptionV2

                // The expandable view is toggled to the opposite of the item's current expanded
                // flag, with false as the second argument. The read-more button is then set from
                // that same current flag.
                binding.expandable.animateToggle(!desc.expanded, false)
                val btn = binding.readMoreBtn
                setReadMoreState(btn, desc.expanded)
            }
        }
    }
}
