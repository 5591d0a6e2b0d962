/*
 * Bridges a Google Play services Task to a stored continuation. When the task completes,
 * onComplete checks for an exception first and then for cancellation. It then hands the outcome to
 * the continuation through a single call.
 */
package app.tasks;

import ai.l_2;
import ai.m_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.jetbrains.annotations.NotNull;

import te.p_2;
import te.q_2;

public final class TaskContinuation<TResult> implements OnCompleteListener
{
    public TaskContinuation(m_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onComplete(@NotNull Task task) {
        Exception exception = task.getException();
        l_2<Object> target = this.continuation;
        if (exception == null) {
            if (task.isCanceled()) {
                // The task was cancelled without an exception, so there is no result. u is called
                // with null instead of resumeWith.
                target.u(null);
            } else {
                p_2.a_2 companion = p_2.b;
                // getResult does not throw here, because the task finished with no exception and
                // no cancellation.
                target.resumeWith(task.getResult());
            }
        } else {
            p_2.a_2 companion = p_2.b;
            target.resumeWith(q_2.a(exception));
        }
    }

    public final l_2<Object> continuation;
}
