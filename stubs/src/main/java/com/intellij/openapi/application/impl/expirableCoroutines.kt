// Stand-in for the host platform's coroutine context of an ExpirableExecutor: its dispatcher plus a job cancelled on expiry.
package com.intellij.openapi.application.impl

import com.intellij.openapi.application.ExpirableExecutor
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

fun ExpirableExecutor.coroutineDispatchingContext(): CoroutineContext {
  val job = Job()
  for (disposable in disposables) {
    if (Disposer.isDisposed(disposable)) job.cancel() else Disposer.register(disposable) { job.cancel() }
  }
  return executor.asCoroutineDispatcher() + job
}
