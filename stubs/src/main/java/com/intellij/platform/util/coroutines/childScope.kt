// Stand-in for the host platform's child coroutine scopes: a scope whose job is a child of the parent's.
package com.intellij.platform.util.coroutines

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun CoroutineScope.childScope(name: String, context: CoroutineContext = EmptyCoroutineContext, supervisor: Boolean = true): CoroutineScope {
  val parent = coroutineContext.job
  val job = if (supervisor) SupervisorJob(parent) else Job(parent)
  return CoroutineScope(coroutineContext + context + job + CoroutineName(name))
}
