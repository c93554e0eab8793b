package com.jetbrains.cidr.cpp.util.concurrent

/** Computations that run once however many callers ask at the same time. */
object CPPSharedLazyComputation {
  /**
   * A function that runs [computation] on its first call and gives every caller, including those waiting meanwhile,
   * the same result; a failure is handed to the callers waiting then, and the next call tries again.
   */
  fun <T> shared(computation: () -> T): () -> T {
    val lock = Any()
    var result: Result<T>? = null
    return {
      synchronized(lock) {
        val done = result
        if (done != null && done.isSuccess) done.getOrThrow()
        else runCatching(computation).also { result = it }.getOrThrow()
      }
    }
  }
}
