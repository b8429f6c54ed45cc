// Stand-in for the Huawei HMF task API (not served by any registry): a task that is already
// finished, with either a result or an exception. Listeners run on the main looper, as the HMS
// callbacks do.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Already finished when it is created, while the library's Task is abstract and can finish later;
 * there is no getResult or isSuccessful here.
 */
public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A task finished with this result (used by the other stand-ins). */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    /** A task failed with this exception (used by the other stand-ins). */
    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
