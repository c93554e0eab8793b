// Stand-in for the host platform's bridge from a coroutine's result to a promise.
package com.intellij.openapi.rd.util

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

/** A promise settled with this coroutine's result, its error, or cancelled with it. */
@OptIn(ExperimentalCoroutinesApi::class)
fun Deferred<*>.toPromise(): Promise<Any?> {
  val promise = AsyncPromise<Any?>()
  invokeOnCompletion { error ->
    when (error) {
      null -> promise.setResult(getCompleted())
      is kotlinx.coroutines.CancellationException -> promise.cancel()
      else -> promise.setError(error)
    }
  }
  return promise
}
