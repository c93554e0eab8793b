// Stand-in for the host platform's coroutine scope of the current thread: blockingContextScope runs its action with
// a scope whose coroutines it waits for; elsewhere (an action's code) the scope is a fresh one on the pool.
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope

private val threadScope = ThreadLocal<CoroutineScope?>()

fun currentThreadCoroutineScope(): CoroutineScope = threadScope.get() ?: CoroutineScope(SupervisorJob() + Dispatchers.Default)

suspend fun <T> blockingContextScope(action: () -> T): T = coroutineScope {
  val previous = threadScope.get()
  threadScope.set(this)
  try {
    action()
  }
  finally {
    threadScope.set(previous)
  }
}
