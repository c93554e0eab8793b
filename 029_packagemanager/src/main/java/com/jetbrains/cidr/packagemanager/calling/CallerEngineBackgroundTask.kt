/*
 * Runs a call-engine step as an IDE background task and passes its outcome to handler chains. The
 * builder's settings are passed into the task. Invoke then queues a Backgroundable that runs the
 * onRun hooks, then the getter, then the success chain for a non-null result and the failure chain
 * for a non-null problem. An exception from the getter goes only to the optional exception chain,
 * and a cancellation seen before or after the getter stops all dispatch.
 */
package com.jetbrains.cidr.packagemanager.calling

import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.packagemanager.vcpkg.logger

class CallerEngineBackgroundTask<R>(
  private var title: String,
  private var getterMethod: (ProgressIndicator) -> CallEngineStatus<R>,
  private var project: Project,
  private var canBeCancelled: Boolean,
  private val onRun: List<(ProgressIndicator) -> Unit>,
  private val successfulChain: List<(CallEngineStatusContext.SuccessfulContext<R>) -> Unit>,
  private val failedChain: List<(CallEngineStatusContext.FailedContext) -> Unit>,
  private var exceptionChain: ((CallEngineStatusContext.ExceptionContext) -> Unit)?
) {
  companion object {
    fun <R> TaskBuilder<R>.launchBackgroundEngineTask() =
      CallerEngineBackgroundTask(
        title, block, project, cancellable, onRun, successfulChain, failedChain, exceptionChain
      ).invoke()

    @JvmName("launch")
    fun <R> launchBackgroundEngineTask(taskBuilder: TaskBuilder<R>) = taskBuilder.launchBackgroundEngineTask()
  }

  operator fun invoke() =
    try {
      object : Task.Backgroundable(project, title, canBeCancelled, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
        override fun run(indicator: ProgressIndicator) {
          this@CallerEngineBackgroundTask.onRun.forEach {
            it(indicator)
          }

          // Checked after the hooks, so a cancel requested while they run skips the getter
          // entirely.
          if (indicator.isCanceled) return

          val answer: CallEngineStatus<R> =
            try {
              getterMethod(indicator)
            } catch (e: Exception) {
              this@CallerEngineBackgroundTask.exceptionChain?.let {
                it(CallEngineStatusContext.ExceptionContext(project, e))
              }
              return
            }

          if (indicator.isCanceled) return

          // A status can hold both a result and a problem, as plusAssign can produce, and then
          // both chains run, success first.
          answer.result?.let {
            val context =
              CallEngineStatusContext.SuccessfulContext<R>(
                project, it
              )
            this@CallerEngineBackgroundTask.successfulChain.forEach { chainLink ->
              chainLink(context)
            }
          }

          answer.problem?.let {
            val context =
              CallEngineStatusContext.FailedContext(
                project, it, answer.executionId
              )
            this@CallerEngineBackgroundTask.failedChain.forEach { chainLink ->
              chainLink(context)
            }
          }
        }
      }.queue()
    } catch (e: Exception) {
      // Failures while building or queuing the task are only logged and not rethrown to the
      // caller.
      logger.error(e)
    }
}
