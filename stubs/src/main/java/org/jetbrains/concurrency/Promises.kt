// Stand-in for the host platform's Promises: settled promises and waiting for a promise in a coroutine.
package org.jetbrains.concurrency

import kotlinx.coroutines.future.await

object Promises {
  @JvmStatic fun <T> resolvedPromise(value: T): Promise<T> = AsyncPromise<T>().also { it.setResult(value) }

  /** A promise that was cancelled: it fails with a cancellation. */
  @JvmStatic fun <T> cancelledPromise(): Promise<T> = rejectedPromise(java.util.concurrent.CancellationException("cancelled"))

  @JvmStatic fun <T> rejectedPromise(error: Throwable): Promise<T> = AsyncPromise<T>().also { it.setError(error) }

  /** Suspends until [promise] settles; gives its value or throws its error. */
  suspend fun <T> await(promise: Promise<T>): T {
    if (promise is AsyncPromise<T>) return promise.asCompletableFuture().await()
    @Suppress("UNCHECKED_CAST")
    return promise.blockingGet(Int.MAX_VALUE) as T
  }
}

/** Suspends until this promise settles; gives its value or throws its error. */
suspend fun <T> Promise<T>.await(): T = Promises.await(this)

/** A promise that has already succeeded with no value. */
fun <T> resolvedPromise(): Promise<T?> = Promises.resolvedPromise(null)

/** A promise that settles as this future does. */
fun <T> java.util.concurrent.CompletableFuture<T>.asPromise(): Promise<T> {
  val promise = AsyncPromise<T>()
  whenComplete { value, error -> if (error != null) promise.setError(error) else promise.setResult(value) }
  return promise
}
