/*
 * A single Runnable carries a kind code and two untyped arguments, and run() casts the arguments
 * to the pair of types that kind expects before making one call or a short sequence of calls.
 * Callers can therefore post many different small actions to an executor with one class:
 * completing futures, closing capture sessions, delivering camera surfaces and capture results,
 * passing on cancellation, setting thread priority, dispatching player errors and toggling a facts
 * panel. Kinds share no state. Arguments of the wrong type for a kind fail with ClassCastException
 * when the task runs, not when it is built.
 */
package app.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.os.StrictMode
import android.view.View
import android.widget.EditText
import app.billing.PurchaseQueryClient
import app.camera.CompleterBinder
import app.cameracore.CaptureException
import app.cameracore.OutputEvent
import app.cameracore.PreviewUseCase
import app.cameracore.RequestedSurface
import app.codeless.ViewWatcher
import app.components.DeferredSet
import app.concurrency.PriorityThreadFactory
import app.concurrency.ScheduledTaskFuture
import app.concurrent.BaseFuture
import app.concurrent.SettableResult
import app.core.ObservableState
import app.core.TaskQueue
import app.crash.CrashShield
import app.events.Event
import app.events.EventObserver
import app.executors.Executors2
import app.futureapi.ListenableResult
import app.futures.CompleterFactory
import app.futureutils.FutureTransforms
import app.imagecapture.CaptureCallbackImpl
import app.imagecapture.CaptureRequestWrapper
import app.imagecapture.TakePictureTask
import app.inject.ValueProvider
import app.player.PlaybackError
import app.player.PlayerBridge
import app.processing.Processor
import app.rendering.RenderNode
import app.velvadex.databinding.RockFactsBinding
import app.velvadex.ui.setReadMoreState
import app.sdk.SessionRefresher
import app.storage.SqlExecutor
import app.threads.Threads
import app.util.Checks
import app.util.Receiver
import camera.preview.PreviewTask
import app.work.WorkRunner
import app.workutil.ForegroundTask
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.qonversion.android.sdk.internal.AdvertisingProvider
import rock.identifier.features.rock_info.ui.VelvaDexItem
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference

/**
 * The first and second arguments are read only through the casts in run() and cannot be reassigned
 * after construction.
 */
class TaskRunner(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            // Kind 0 takes a fresh update id from the controller before building the future, so
            // the resolver is tied to that id; it then passes the future and the completer handle
            // to FutureTransforms.propagate.
            0 -> {
                val (feedItemModel, block) =
                    (first to second) as Pair<SessionController, CompleterFactory.CompleterHandle?>
                val feedItemViewModel = feedItemModel.nextUpdateId()
                FutureTransforms.propagate(
                    true,
                    CompleterFactory.getFuture(SessionUpdateResolver(feedItemModel, feedItemViewModel)),
                    block,
                    Executors2.direct(),
                )
            }
            1 -> {
                (first as TaskQueue.Task).execute()
            }
            // The session is removed from both the active and the creating collections under the
            // repository lock before anyone is notified. By the time the session and its state
            // callback hear that it finished, the repository no longer lists it, and a null state
            // callback throws NullPointerException first.
            2 -> {
                val (extraItem, elementController) =
                    (first to second) as Pair<CaptureSessionImpl, CaptureSession?>
                val repository = extraItem.repository
                synchronized(repository.lock) {
                    repository.sessions.remove(extraItem)
                    repository.creatingSessions.remove(extraItem)
                }
                extraItem.onSessionFinished(elementController)
                Objects.requireNonNull(extraItem.stateCallback)
                extraItem.stateCallback.onClosed(elementController)
            }
            3 -> {
                val request = first as Processor.Request
                request.javaClass
                throw NullPointerException()
            }
            4 -> {
                val (completer, event) =
                    (first to second) as Pair<CompleterBinder, CompleterFactory.CompleterHandle?>
                completer.bind(event)
            }
            // Kinds 4 to 6 only pass the second argument, which may be null, to a callback on the
            // first.
            5 -> {
                val (decoder, bytes) =
                    (first to second) as Pair<PreviewUseCase.SurfaceSupplier, RequestedSurface?>
                decoder.onSurfaceRequested(bytes)
            }
            6 -> {
                val (imageDecoder, expiredRunnable) =
                    (first to second) as Pair<RequestedSurface.TransformationListener, RequestedSurface.TransformationInfo?>
                imageDecoder.onTransformationChanged(expiredRunnable)
            }
            // Kind 7 must run on the main thread, and an aborted capture is dropped without any
            // callback. Otherwise the capture future must already be done, which ensures
            // onImageCaptured came first, and the final result is posted as a kind-8 follow-up on
            // the request's own executor.
            7 -> {
                val (captureCallback, imageProxy) =
                    (first to second) as Pair<CaptureRequestWrapper, androidx.camera.core.c_2?>
                val callback = captureCallback.callback as CaptureCallbackImpl
                Threads.checkMainThread()
                if (!callback.aborted) {
                    Checks.checkState(
                        "onImageCaptured() must be called before onFinalResult()",
                        callback.captureFuture.isDone
                    )
                    callback.markComplete()
                    val task = callback.request
                    task.executor().execute(DispatchTask(8, task, imageProxy))
                }
            }
            8 -> {
                // A missing callback throws IllegalStateException, so the failure is never dropped
                // silently.
                val (s, exp) = (first to second) as Pair<TakePictureTask, CaptureException?>
                s.verifyState()
                if (s.callback() == null) throw IllegalStateException("One and only one callback is allowed.")
                val f = s.callback()
                Objects.requireNonNull(f)
                f.onFailure(exp)
            }
            9 -> {
                // This removes the observer from the state's source, passing a null observer
                // through unchanged.
                val (thiz, observer) = (first to second) as Pair<ObservableState, ObservableState.StateObserver?>
                thiz.source.remove(observer)
            }
            10 -> {
                // The receiver is read from the reference when the task runs, so the event goes to
                // whatever receiver is stored at that moment, not the one present when the task
                // was posted.
                val (context, prefs) = (first to second) as Pair<RenderNode, AtomicReference<*>>
                (prefs.get() as Receiver<OutputEvent>).accept(OutputEvent(context))
            }
            12 -> {
                val (controller, surfaceProvider) =
                    (first to second) as Pair<androidx.camera.view.e_2, RequestedSurface?>
                val current = controller.h
                // The comparison uses identity, so state is cleared only when it still refers to
                // the very surface passed in; the preview task is released whenever one is
                // present, whether or not that match held.
                if (current != null && current === surfaceProvider) {
                    controller.h = null
                    controller.g = null
                }
                val listener = controller.l
                if (listener != null) {
                    (listener as PreviewTask).release()
                    controller.l = null
                }
            }
            13 -> {
                val (thisRef, sql) = (first to second) as Pair<SqlExecutor, String>
                thisRef.javaClass
                throw NullPointerException()
            }
            // This passes on cancellation: if the worker's result future was cancelled by the time
            // the task runs, the given future is cancelled with interruption allowed, and any
            // other outcome leaves it alone.
            14 -> {
                val (caller, future) = (first to second) as Pair<WorkRunner, ListenableResult<*>>
                val override = caller.resultFuture.value
                if (override is BaseFuture.Cancelled)
                    future.cancel(true)
            }
            // The worker is asked for foreground info only while the task's future is not
            // cancelled; otherwise the completer is cancelled so that its waiters are not left
            // pending.
            15 -> {
                val (task, completer) = (first to second) as Pair<ForegroundTask, SettableResult<Any?>>
                val overrideState = task.future.value
                if (overrideState !is BaseFuture.Cancelled)
                    completer.set(task.worker.requestForegroundInfo())
                else completer.cancel(true)
            }
            16 -> {
                val (callback, value) = (first to second) as Pair<SessionRefresher, Any?>
                androidx.activity.o_2.g(value)
                callback.refresh()
            }
            // Only EditText views are processed, and the step is skipped once CrashShield has
            // recorded a failure for ViewWatcher; any throwable is reported to CrashShield instead
            // of escaping the runnable.
            17 -> {
                val (v, obj) = (first to second) as Pair<View, ViewWatcher>
                if (!CrashShield.isTracked(ViewWatcher::class.java)) {
                    try {
                        if (v is EditText)
                            obj.process(v)
                    } catch (e: Throwable) {
                        CrashShield.handle(ViewWatcher::class.java, e)
                    }
                }
            }
            // The pending ids are copied into a new list before the query, so the query works on a
            // snapshot of the ids, and failures go to CrashShield as in kind 17.
            18 -> {
                val (obj, runnable) = (first to second) as Pair<PurchaseQueryClient, Runnable>
                if (!CrashShield.isTracked(PurchaseQueryClient::class.java)) {
                    try {
                        obj.queryDetails(ArrayList(obj.pendingIds), runnable)
                    } catch (e: Throwable) {
                        CrashShield.handle(PurchaseQueryClient::class.java, e)
                    }
                }
            }
            19 -> {
                // Passing false for the reschedule flag tells the job scheduler the job is
                // finished and should not be retried.
                val (service, params) = (first to second) as Pair<JobInfoSchedulerService, JobParameters?>
                service.jobFinished(params, false)
            }
            20 -> {
                // Under the set's monitor, a provider that arrives before the set is resolved is
                // queued; after resolution its value is fetched at once and added directly.
                val (thisRef, feedbackDataFlow) = (first to second) as Pair<DeferredSet<Any?>, ValueProvider<Any?>>
                synchronized(thisRef) {
                    if (thisRef.resolved == null)
                        thisRef.pending.add(feedbackDataFlow)
                    else
                        thisRef.resolved.add(feedbackDataFlow.get())
                }
            }
            // The priority and the optional StrictMode policy are applied to the current thread
            // before the wrapped runnable runs, so both stay in force for anything that runs on
            // this thread afterwards.
            21 -> {
                val (factory, runnable) = (first to second) as Pair<PriorityThreadFactory, Runnable>
                android.os.Process.setThreadPriority(factory.priority)
                factory.threadPolicy?.let {
                    StrictMode.setThreadPolicy(it)
                }
                runnable.run()
            }
            22 -> {
                // A failure from the delegate is recorded on the outer future and then rethrown,
                // so both the future's waiters and the running thread see it; only Exception is
                // caught, so Errors pass through without being recorded.
                val (delegate, responder) = (first to second) as Pair<Runnable, ScheduledTaskFuture.ResultSink>
                try {
                    delegate.run()
                } catch (e: Exception) {
                    (responder as ScheduledTaskFuture.SinkImpl).outer.setFailure(e)
                    throw e
                }
            }
            23 -> {
                val (observer, item) = (first to second) as Pair<EventObserver, Event?>
                observer.onEvent(item)
            }
            24 -> {
                // Each registered listener receives the error together with the player instance,
                // in list order.
                val (chasingPlayer, error) = (first to second) as Pair<PlayerBridge, PlaybackError>
                for (listener in chasingPlayer.player.listeners)
                    listener.onError(chasingPlayer.player.instance, error)
            }
            25 -> {
                val (context, callback) = (first to second) as Pair<Context, AdvertisingProvider.Callback>
                AdvertisingProvider.a(context, callback)
            }
            else -> {
                // The default kind sets the facts panel to the opposite of the item's expanded
                // flag without animation, then updates the read-more button from that same flag.
                val (binding, fact) =
                    (first to second) as Pair<RockFactsBinding, VelvaDexItem.InterestingFacts>
                binding.content.setExpanded(!fact.expanded, false)
                setReadMoreState(binding.readMoreBtn, fact.expanded)
            }
        }
    }
}
