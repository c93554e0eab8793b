package com.jetbrains.rider.diagnostics

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import kotlinx.coroutines.CompletableDeferred

/** Stops the backend's profiling session: completes the job the session waits on. */
class RiderStopProfilingAction(private val job: CompletableDeferred<Unit>) : AnAction(), DumbAware {
  override fun actionPerformed(e: AnActionEvent) {
    job.complete(Unit)
  }
}
