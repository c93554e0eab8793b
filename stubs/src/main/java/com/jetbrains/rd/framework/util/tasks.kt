// Stand-in for the rd framework's bridge from a call's task to a CompletableFuture.
package com.jetbrains.rd.framework.util

import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CompletableFuture

/** A future that completes with the task's value, fails with its fault, or is cancelled with it. */
fun <T> IRdTask<T>.asCompletableFuture(): CompletableFuture<T> {
  val future = CompletableFuture<T>()
  result.advise(Lifetime.Eternal) {
    when (it) {
      is RdTaskResult.Success -> future.complete(it.value)
      is RdTaskResult.Fault -> future.completeExceptionally(it.error)
      is RdTaskResult.Cancelled -> future.cancel(false)
    }
  }
  return future
}
