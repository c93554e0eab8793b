/*
 * Forwards project created, linked and resolved events to CidrWorkspaceUsageCounterCollector. Each
 * call first turns the ProjectSystemId into a kind string through toProjectKind, which is the id's
 * raw id. Callers with no project can omit it, and null is passed.
 */
package com.jetbrains.cidr.external.system.fus

import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.fus.CidrWorkspaceUsageCounterCollector

object CidrExternalUsageUtil {
  fun logProjectCreated(systemId: ProjectSystemId, project: Project? = null) {
    CidrWorkspaceUsageCounterCollector.logProjectCreated(systemId.toProjectKind(), project)
  }

  fun logProjectLinked(systemId: ProjectSystemId, project: Project? = null) {
    CidrWorkspaceUsageCounterCollector.logProjectLinked(systemId.toProjectKind(), project)
  }

  /**
   * Success and cancellation are reported as two separate flags.
   */
  fun logProjectResolved(systemId: ProjectSystemId, isSuccess: Boolean, isCancelled: Boolean, project: Project? = null) {
    CidrWorkspaceUsageCounterCollector.logProjectResolved(systemId.toProjectKind(), isSuccess, isCancelled, project)
  }
}
