/*
 * A completion listener that settles a TaskCompletionSource: with the exception if the work
 * failed, otherwise with the stored result. When shouldWait is true, before succeeding it starts a
 * new thread from the runner and a one-count latch. It then blocks the calling thread until the
 * latch opens or about two seconds pass. Because it uses trySet calls, a source that has already
 * completed is left as it is rather than throwing.
 */
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import callbacks.OnCompleteListener;

import common.CompletionResult;
import common.TaskExecutors;

import app.dispatch.SwitchRunnable2;

public final class TaskWaitCallback implements OnCompleteListener {
    public final LatchedRunner runner;
    public final TaskCompletionSource completionSource;
    public final boolean shouldWait;
    public final CompletionResult result;

    public TaskWaitCallback(LatchedRunner latchedRunner, TaskCompletionSource taskCompletionSource, boolean shouldWait, CompletionResult completionResult) {
        this.runner = latchedRunner;
        this.completionSource = taskCompletionSource;
        this.shouldWait = shouldWait;
        this.result = completionResult;
    }

    @Override // callbacks.OnCompleteListener
    public final void onComplete(Exception exception) {
        LatchedRunner latchedRunner = this.runner;
        TaskCompletionSource taskCompletionSource = this.completionSource;
        // A failure skips both the wait and the result, so the result is set only on success.
        if (exception != null) {
            taskCompletionSource.trySetException(exception);
            return;
        }
        boolean wait = this.shouldWait;
        if (wait) {
            boolean interrupted = false;
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // The new thread gets the latch, and the wait below ends early only if the latch
            // reaches zero; the thread is started before the wait begins.
            new Thread(new SwitchRunnable2(21, latchedRunner, countDownLatch)).start();
            TimeUnit unit = TimeUnit.SECONDS;
            ExecutorService executor = TaskExecutors.executor;
            try {
                // Wait up to two seconds for the latch, continuing to wait if interrupted.
                long remainingNanos = unit.toNanos(2L);
                long deadline = System.nanoTime() + remainingNanos;
                while (true) {
                    try {
                        // The await's return value is ignored, so after a timeout the method goes
                        // on and sets the result anyway. After an interrupt the remaining time is
                        // recomputed from the fixed deadline, so repeated interrupts do not extend
                        // the total wait; once that time is zero or negative, await returns at
                        // once.
                        countDownLatch.await(remainingNanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                        remainingNanos = deadline - System.nanoTime();
                    }
                }
            } finally {
                // Re-asserts the interrupt that was swallowed while waiting, so code further up
                // the call stack still sees it.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Reached on success whether or not the wait ran or timed out.
        taskCompletionSource.trySetResult(this.result);
    }
}
