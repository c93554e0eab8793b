// Stand-in for the host platform's rejected-promise helper.
package org.jetbrains.concurrency

/** A promise already failed with this text as its error. */
fun <T> String.rejectedPromise(): Promise<T> = Promises.rejectedPromise(RuntimeException(this))
