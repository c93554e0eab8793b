// Stand-in for the project-model engine's CidrWorkspaceUsageCounterCollector: usage statistics of project models, logged.
package com.jetbrains.cidr.fus

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

object CidrWorkspaceUsageCounterCollector {
  private val LOG = Logger.getInstance(CidrWorkspaceUsageCounterCollector::class.java)

  @JvmStatic
  fun logProjectCreated(kind: String, project: Project?) = LOG.info("project created: $kind")

  @JvmStatic
  fun logProjectLinked(kind: String, project: Project?) = LOG.info("project linked: $kind")

  @JvmStatic
  fun logProjectResolved(kind: String, isSuccess: Boolean, isCancelled: Boolean, project: Project?) =
    LOG.info("project resolved: $kind success=$isSuccess cancelled=$isCancelled")
}
