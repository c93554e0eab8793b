/*
 * Wraps a Deferred so that invoking the object suspends until it completes.
 */
package com.intellij.ide.startup

private class DeferredAwaitCoroutine(private val deferred: kotlinx.coroutines.Deferred<*>) {
 suspend operator fun invoke() = run {
            deferred.await()
 }
}
