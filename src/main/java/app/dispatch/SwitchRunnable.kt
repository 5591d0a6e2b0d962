/*
 * Packs many unrelated tasks into one Runnable. run switches on kind, casts target and argument to
 * the types that branch needs, and does the work on whatever thread executes it. The branches
 * cover camera use-case attach and detach bookkeeping, preview-stream state tracking,
 * image-capture results, fragment strict-mode penalties, delayed work on the main looper,
 * table-change fan-out to observers, worker future completion, event batching and listener
 * notification. A kind paired with mismatched target or argument types fails at its first cast.
 */
package app.dispatch

import android.content.Context
import android.hardware.SensorEvent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.camera.view.PreviewView
import androidx.camera.view.`PreviewView$a`
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.room.`f_2$a`
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.appsflyer.internal.AFi1gSDK
import com.appsflyer.internal.AFi1kSDK
import java.util.ArrayList
import java.util.Arrays
import java.util.Objects
import java.util.Random
import java.util.concurrent.TimeUnit
import onboardingbinding.OptionBinding
import onboardingmodel.OnboardingPage

/**
 * Runnable shared by several call sites: [kind] selects the task, [target] and [argument] are its inputs.
 */
public class SwitchRunnable(
  val kind: Int,
  val target: Any?,
  val argument: Any?,
) : Runnable {
  public override fun run() {
    when (this.kind) {
      // Drops the argument from both x.a and x.b of owner, so neither collection keeps it.
      0 -> {
        val owner = target as p_2
        val removed = argument as e0.k_2
        val x = owner.x
        val map1 = x.a
        map1.remove(removed)
        x.b.remove(removed)
      }
      // Marks the use case inactive. Its attach entry is removed only when c is also false, so an
      // entry still flagged c stays with d cleared. J() runs whether or not the id was present.
      1 -> {
        val camera = target as z_2
        val useCaseId = argument as String
        camera.r(
            "Use case " + useCaseId + " INACTIVE",
            null,
        )
        val attachInfos = camera.a.b
        if (attachInfos.containsKey(useCaseId)) {
          val attachInfo = attachInfos.get(useCaseId) as e0.v1_2.a_2
          attachInfo.d = false
          if (!attachInfo.c) {
            attachInfos.remove(useCaseId)
          }
        }
        camera.J()
      }
      // Detaches each listed use case for which camera.a.d reports true on its id, and collects
      // those ids; if none qualify, nothing more happens.
      2 -> {
        val camera = target as z_2
        val useCaseInfos = argument as List<*>
        val collection = ArrayList<String?>()
        var isUseCaseAttached = false
        for (useCaseInfo in (useCaseInfos as Collection<z_2.g_2>)) {
          val attachState = camera.a
          val activeUseCaseBase = attachState.d(useCaseInfo.d())
          if (activeUseCaseBase) {
            val detachState = camera.a
            val detachedId: String = useCaseInfo.d()
            detachState.b.remove(detachedId)
            collection.add(useCaseInfo.d())
            // Remembers whether any detached use case has class b0.o0_2, which later requires
            // camera.k.h to be non-null.
            if (useCaseInfo.e() == b0.o0_2::class.java) {
              isUseCaseAttached = true
            }
          }
        }
        if (!collection.isEmpty()) {
          camera.r(
              "Use cases [" + TextUtils.join(
              ", ",
              collection,
          ) + "] now DETACHED for camera",
              null,
          )
          if (isUseCaseAttached) {
            val control = camera.k
            Objects.requireNonNull(control.h)
          }
          camera.o()
          // When camera.a.c() is empty, camera.k.l.c is cleared; otherwise K() runs.
          if (camera.a.c().isEmpty()) {
            camera.k.l.c = false
          } else {
            camera.K()
          }
          // With nothing left in camera.a.b(), the camera heads toward closing; otherwise J and C
          // run, and z() follows only in state OPENED.
          if (camera.a.b().isEmpty()) {
            camera.k.k()
            camera.C()
            camera.k.r(false)
            camera.p = camera.x()
            camera.r(
                "Closing camera.",
                null,
            )
            val state = camera.e
            val ordinal = state.ordinal
            // The close path is chosen by the state ordinal. Ordinal 1 goes to INITIALIZED after
            // checking that camera.n is null. Ordinals 3 or 4 set CLOSING and call p(). Ordinals 2
            // and 6 set CLOSING after reading camera.l.a(). Any other ordinal, say 5, only logs
            // that close() was ignored.
            if (ordinal != 1) {
              val closing: z_2.e_2 = z_2.e_2.CLOSING
              if (ordinal != 2) {
                if (ordinal == 3 || ordinal == 4) {
                  camera.D(closing)
                  camera.p()
                  return
                }
                if (ordinal != 6) {
                  camera.r(
                      "close() ignored due to being in state: " + camera.e,
                      null,
                  )
                  return
                }
              }
              // camera.l.a() is read before the state changes; w() is checked and s() called only
              // when it returned true.
              val cancelled: Boolean = camera.l.a()
              camera.D(closing)
              if (cancelled) {
                u1.g_2.f(
                    null,
                    camera.w(),
                )
                camera.s()
              }
            } else {
              u1.g_2.f(
                  null,
                  camera.n == null,
              )
              camera.D(z_2.e_2.INITIALIZED)
            }
          } else {
            camera.J()
            camera.C()
            if (camera.e == z_2.e_2.OPENED) {
              camera.z()
            }
          }
        }
      }
      3 -> {
        val base = target as f2_2
        val session = argument as c2_2
        // requireNonNull makes a null base.e fail here with NullPointerException rather than
        // inside the call.
        Objects.requireNonNull(base.e)
        base.e.q(session)
      }
      4 -> {
        target as v.g_2.b_2
        throw NullPointerException()
      }
      5 -> {
        target as v.n_2.a_2
        throw NullPointerException()
      }
      6 -> {
        // Hands the reader to the listener on the thread running this task.
        val reader = target as b0.b_2
        val listener = argument as e0.u0_2.a_2
        listener.a(reader)
      }
      7 -> {
        val captureRequest = target as d0.z_2
        val finalResult = argument as b0.e0_2
        val callback = captureRequest.f as d0.a0_2
        f0.n_2.a()
        // Runs only when callback.g is false; the check passes callback.c.isDone with a message
        // requiring onImageCaptured() before onFinalResult().
        if (!callback.g) {
          u1.g_2.f(
              "onImageCaptured() must be called before onFinalResult()",
              callback.c.isDone,
          )
          callback.a()
          f0.n_2.a()
          val pending = callback.a
          // The final result is passed on through an n_2 task (tag 8) on the executor from
          // pending.a(), not handled here.
          pending.a().execute(n_2(8, pending, finalResult))
        }
      }
      8 -> {
        // Only null checks: a null pending.d() or output ends in NullPointerException, and
        // otherwise nothing changes.
        val pending = target as d0.k0_2
        val output = argument as androidx.camera.core.c_2
        Objects.requireNonNull(
            pending.d(),
        )
        Objects.requireNonNull(output)
      }
      9 -> {
        val adapter = target as e0.x0_2.a_2
        val result = argument as e0.x0_2.b_2
        // Updates are ignored unless adapter.a.get() is true.
        if (adapter.a.get()) {
          val error = result.b
          // isIdle means the result carries no error (result.b is null); a result with an error
          // goes to the cancel branch at the end.
          val isIdle = error == null
          val idle = PreviewView.f_2.IDLE
          val observer = adapter.b
          if (isIdle) {
            if (error != null) {
              throw IllegalStateException("Result contains an error. Does not contain a value.")
            }
            val streamObserver = observer as androidx.camera.view.a_2
            val cameraState = result.a as e0.z_2.a_2
            // CLOSING, CLOSED, RELEASING and RELEASED stop the stream, while OPENING, OPEN and
            // PENDING_OPEN start it; any other state changes nothing.
            if (cameraState != e0.z_2.a_2.CLOSING && cameraState != e0.z_2.a_2.CLOSED &&
                cameraState != e0.z_2.a_2.RELEASING && cameraState != e0.z_2.a_2.RELEASED) {
              val isPreviewActive: Boolean
              isPreviewActive = cameraState == e0.z_2.a_2.OPENING || cameraState == e0.z_2.a_2.OPEN ||
                  cameraState == e0.z_2.a_2.PENDING_OPEN
              // f guards against starting twice. With f false, OPEN sets IDLE, builds the future
              // chain and sets f; a second OPEN with f true does nothing.
              if (isPreviewActive && !streamObserver.f) {
                streamObserver.a(idle)
                // The same list object is given to q0.c_2 and q0.d_2, so both stages hold one
                // list.
                val copyOnWriteArrayList = ArrayList<Any?>()
                val cameraInfo: e0.y_2 = streamObserver.a
                val readyFuture = h0.d_2.a(
                    w0.b_2.a(
                        q0.c_2(
                            streamObserver,
                            cameraInfo,
                            copyOnWriteArrayList,
                            0,
                        ),
                    ),
                )
                // The chain runs readyFuture, then the q0.b_2 step, then m2_2 (tag 6) wrapped in
                // h0.e_2, each on the executor from g0.a_2.a().
                val asyncTransform = q0.b_2(streamObserver)
                val executor = g0.a_2.a()
                val transformed = h0.f_2.f(
                    readyFuture,
                    asyncTransform,
                    executor,
                )
                val transform = m2_2(
                    streamObserver,
                    6,
                )
                val transformExecutor = g0.a_2.a()
                val future = h0.f_2.f(
                    transformed,
                    h0.e_2(transform),
                    transformExecutor,
                )
                // The final future is kept in e so that a later stop or error can cancel it.
                streamObserver.e = future
                val callback = q0.d_2(
                    streamObserver,
                    copyOnWriteArrayList,
                    cameraInfo,
                )
                val callbackExecutor = g0.a_2.a()
                future.e(
                    h0.f_2.b_2(
                        future,
                        callback,
                    ),
                    callbackExecutor,
                )
                streamObserver.f = true
              }
            } else {
              // Stopping always sets IDLE; the pending future is cancelled and e cleared only when
              // f recorded a start and e is non-null.
              streamObserver.a(idle)
              if (streamObserver.f) {
                streamObserver.f = false
                val pending = streamObserver.e
                if (pending != null) {
                  pending.cancel(false)
                  streamObserver.e = null
                }
              }
            }
          } else {
            // An error result cancels any pending future and sets IDLE, but leaves f as it is.
            val streamObserver = observer as androidx.camera.view.a_2
            val pending = streamObserver.e
            if (pending != null) {
              pending.cancel(false)
              streamObserver.e = null
            }
            streamObserver.a(idle)
          }
        }
      }
      10 -> {
        val surfaceProvider = target as `PreviewView$a`
        val request = argument as b0.a1_2
        // Forwards the request to field n of the PreviewView that encloses this provider.
        surfaceProvider.`this$0`.n.a(request)
      }
      11 -> {
        androidx.fragment.app.s0_2.a(
            target as androidx.fragment.app.s0_2,
            argument as androidx.fragment.app.s0_2.a_2,
        )
      }
      // Logs under FragmentStrictMode, then throws the violation out of run(), so the thread
      // executing this task receives it.
      12 -> {
        val fragmentName = target as String
        val violation = argument as o2.k_2
        Log.e(
            "FragmentStrictMode",
            "Policy violation with PENALTY_DEATH in " + fragmentName,
            violation,
        )
        throw violation
      }
      13 -> {
        val context = argument as Context
        val instance: Handler = ProfileInstallerInitializer.b_2.a(Looper.getMainLooper())
        // The delay is 5000 ms plus a random 0..999; for example, nextInt 250 gives 5250 ms before
        // the androidx.activity.e_2 task (tag 13) runs on the main looper. target is unused here.
        val nextInt = Random().nextInt(Math.max(1000, 1))
        instance.postDelayed(
            androidx.activity.e_2(
                context,
                13,
            ),
            (nextInt + 5000).toLong(),
        )
      }
      14 -> {
        val client = target as androidx.room.f_2
        val tables = argument as Array<String>
        val tracker = client.b
        // Each observer receives this copy rather than the caller's array.
        val tableNames = Arrays.copyOf(
            tables,
            tables.size,
        )
        // Iteration happens while holding tracker.j, and entries whose key is an f_2$a are
        // skipped.
        synchronized(
            tracker.j,
        ) {
          val iterator = tracker.j.iterator()
          while (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<*, *>
            val key = entry.key as androidx.room.d_2.c_2
            val value = entry.value as androidx.room.d_2.d_3
            if (key !is `f_2$a`) {
              value.b(tableNames)
            }
          }
        }
      }
      15 -> {
        val listeners = target as List<*>
        // Every listener receives the same tracker.e value, in list order.
        val tracker = argument as h4.g_2
        val iterator = (listeners as List<f4.a_2>).iterator()
        while (iterator.hasNext()) {
          val listener = iterator.next()
          listener.a(tracker.e)
        }
      }
      16 -> {
        val worker = target as ConstraintTrackingWorker
        val innerFuture = argument as w9.c_2
        // While holding worker.f: if worker.i is set, k is finished with
        // androidx.work.d_2.a_2.b_2() and innerFuture is ignored; otherwise k is given innerFuture
        // through l.
        synchronized(worker.f) {
          if (worker.i) {
            val future = worker.k
            future.j(androidx.work.d_2.a_2.b_2())
          } else {
            worker.k.l(innerFuture)
          }
        }
      }
      17 -> {
        AFi1gSDK.a(
            target as AFi1gSDK,
            argument as SensorEvent,
        )
      }
      18 -> {
        AFi1kSDK.a(
            target as AFi1kSDK,
            argument as Runnable,
        )
      }
      19 -> {
        val accessTokenAppId = target as m6.a_2
        val appEvent = argument as m6.d_2
        // The whole body is skipped when f7.a_2.b returns true for m6.j_2, and any Throwable is
        // handed to f7.a_2.a instead of escaping.
        if (!f7.a_2.b(m6.j_2::class.java)) {
          try {
            val eventStore = m6.j_2.c
            synchronized(eventStore) {
              // An event whose id has no session events (null) is dropped.
              val sessionEvents = eventStore.c(accessTokenAppId)
              if (sessionEvents != null) {
                sessionEvents.a(appEvent)
              }
            }
            // Under EXPLICIT_ONLY, or while m6.j_2.c.b() is at most m6.j_2.b, m6.j_2.f is
            // scheduled 15 seconds out unless a schedule is already held in e. Past that count,
            // m6.j_2.d runs at once with EVENT_THRESHOLD.
            if (m6.n_2.a_2.b() == m6.m_2.EXPLICIT_ONLY || m6.j_2.c.b() <= m6.j_2.b) {
              if (m6.j_2.e == null) {
                m6.j_2.e = m6.j_2.d.schedule(
                    m6.j_2.f,
                    15L,
                    TimeUnit.SECONDS,
                )
              }
            } else {
              m6.j_2.d(
                  m6.q_2.EVENT_THRESHOLD,
              )
            }
          } catch (throwable: Throwable) {
            f7.a_2.a(
                m6.j_2::class.java,
                throwable,
            )
          }
        }
      }
      20 -> {
        val task = target as Runnable
        val listener = argument as ka.f_2.b_2
        // Only Exception is routed to the listener's enclosing r; an Error still escapes run().
        try {
          task.run()
        } catch (exception: Exception) {
          (listener as ka.`f_2$a`).`this$0`.r(exception)
        }
      }
      21 -> {
        (target as sb.f_2).a(argument as sb.e_2)
      }
      22 -> {
        val player = target as rc.j_2
        val playbackRate = argument as rc.b_2
        // Each listener gets player.a.instance together with the playback rate.
        val iterator = player.a.listeners.iterator()
        while (iterator.hasNext()) {
          iterator.next().b(player.a.instance, playbackRate)
        }
      }
      else -> {
        // Fallback for any unlisted kind: marks the option selected, then calls F() on
        // binding.content.
        val item = target as OnboardingPage.Option
        val binding = argument as OptionBinding
        item.selected = true
        binding.content.F()
      }
    }
  }
}
