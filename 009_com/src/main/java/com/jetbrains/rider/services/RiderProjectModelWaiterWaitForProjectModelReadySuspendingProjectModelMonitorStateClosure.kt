package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.riderSolutionLifecycle
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.CoroutineScope

/** Asks the backend for the state of its project-model monitor, to tell why the model is not ready. */
internal class RiderProjectModelWaiterWaitForProjectModelReadySuspendingProjectModelMonitorStateClosure(
  private val project: Project,
) : suspend (CoroutineScope) -> String {
  override suspend fun invoke(scope: CoroutineScope): String =
    project.solution.riderSolutionLifecycle.getProjectModelMonitorState.startSuspending(Unit)
}
