// Stand-in for the remote-development platform's link between a lifetime and a promise: whichever ends first ends both.
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.jetbrains.concurrency.AsyncPromise

fun <T> LifetimeDefinition.synchronizeWith(promise: AsyncPromise<T>, supportsTerminationUnderExecution: Boolean = false) {
  if (promise.isDone) {
    terminate(supportsTerminationUnderExecution)
    return
  }
  if (onTerminationIfAlive { promise.cancel() }) promise.onProcessed { terminate(supportsTerminationUnderExecution) }
  else promise.cancel()
}
