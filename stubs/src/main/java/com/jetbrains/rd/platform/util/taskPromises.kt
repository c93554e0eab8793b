// Stand-in for the remote-development platform's bridge from an rd task to a promise.
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import org.jetbrains.concurrency.AsyncPromise

/** A promise that settles with the task's result, mapped by [map]; it is cancelled when [lifetime] ends first. */
fun <T, R> IRdTask<T>.toAsyncPromise(lifetime: Lifetime, map: (T) -> R): AsyncPromise<R> {
  val promise = AsyncPromise<R>()
  val nested = lifetime.createNested()
  nested.onTermination { promise.cancel() }
  result.advise(nested) {
    when (it) {
      is RdTaskResult.Success -> promise.setResult(map(it.value))
      is RdTaskResult.Fault -> promise.setError(it.error)
      is RdTaskResult.Cancelled -> promise.cancel()
    }
  }
  return promise
}

/** A promise that settles with the task's result; it is cancelled when [lifetime] ends first. */
fun <T> IRdTask<T>.toAsyncPromise(lifetime: Lifetime = Lifetime.Eternal): AsyncPromise<T> = toAsyncPromise(lifetime) { it }
