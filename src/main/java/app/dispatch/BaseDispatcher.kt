/*
 * Abstract dispatcher base whose internal constructor limits subclasses to this module.
 */
package app.dispatch

import app.coroutines.MainDispatcherBase

abstract class BaseDispatcher internal constructor() : MainDispatcherBase()
