/*
 * Wraps an Android Handler as a main dispatcher and pairs it lazily with an immediate variant that
 * uses the same handler.
 */
package app.dispatch

import android.os.Handler
import app.coroutines.MainDispatcherBase

class HandlerDispatcher(
        val handler: Handler,
        private val name: String? = null,
        private val hinted: Boolean = false
) : BaseDispatcher() {

    @Volatile
    private var _immediate: HandlerDispatcher? = if (hinted) this else null

    /**
     * Works only because _immediate is initialised first. A hinted instance returns itself, while
     * a plain one creates a single hinted twin. With the two fields in reverse order, every hinted
     * instance would build another one without end.
     */
    internal val immediateDispatcher: HandlerDispatcher = _immediate ?: HandlerDispatcher(handler, name, true).also { _immediate = it }

    override fun immediate(): MainDispatcherBase = immediateDispatcher

    /**
     * Equality and hashing depend only on handler identity, so a dispatcher equals its immediate
     * twin.
     */
    override fun equals(other: Any?): Boolean = other is HandlerDispatcher && other.handler === handler

    override fun hashCode(): Int = System.identityHashCode(handler)

    override fun toString(): String = toStringInternal() ?: "${name ?: handler.toString()}${if (hinted) ".immediate" else ""}"
}
