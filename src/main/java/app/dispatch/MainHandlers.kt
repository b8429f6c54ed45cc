/*
 * Builds the process-wide main-thread dispatcher from an asynchronous Handler on the main looper,
 * and picks how to create that Handler by API level.
 */
package app.dispatch

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper

/**
 * Any Throwable during creation, including reflection failures, leaves this null, so every user
 * must handle null.
 */
val mainHandlerDispatcher: HandlerDispatcher? = try {
    HandlerDispatcher(Looper.getMainLooper().asHandler(true), null, false)
} catch (e: Throwable) {
    null
}

@Suppress("DEPRECATION")
@SuppressLint("NewApi")
internal fun Looper.asHandler(async: Boolean): Handler {
    // A synchronous Handler needs no reflection.
    if (!async) return Handler(this)
    // From API 28 the static createAsync is looked up and invoked reflectively, and exceptions
    // from that lookup are not caught here.
    if (Build.VERSION.SDK_INT >= 28)  {
        val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        return method.invoke(null, this) as Handler
    }
    try {
        // Below API 28 the hidden constructor gets true as its third argument to request async
        // messages; if that constructor is missing, a plain synchronous Handler is returned.
        return Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
                .newInstance(this, null, true)
    } catch (ignored: NoSuchMethodException) {
        // Fallback if the hidden constructor method is no longer available
        return Handler(this)
    }
}
