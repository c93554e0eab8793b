// Stand-in for the host platform's ActionCallback-to-Promise bridge.
package org.jetbrains.concurrency

import com.intellij.openapi.util.ActionCallback

/** A promise that succeeds when the callback is done and fails with its error when it is rejected. */
fun ActionCallback.toPromise(): Promise<Any?> {
  val promise = AsyncPromise<Any?>()
  doWhenDone { promise.setResult(null) }
  doWhenRejected { promise.setError(RuntimeException(error ?: "rejected")) }
  return promise
}
