// Stand-in for the host's concurrency helpers: only what this project calls.
package com.jetbrains.cidr.util

import java.util.concurrent.CompletableFuture

/** The value of [future] if it has completed normally, else null. */
fun <T> getIfCompletedNormally(future: CompletableFuture<out T>): T? =
  if (future.isDone && !future.isCompletedExceptionally && !future.isCancelled) future.getNow(null) else null
