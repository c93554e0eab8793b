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

  private val GROUP = com.intellij.internal.statistic.eventLog.EventLogGroup("cidr.workspace", 1)

  /** A kind of error met while a Makefile project loaded: the load's id, the error's class, how often. */
  @JvmField
  val MAKEFILE_RESOLVER_ERROR = GROUP.registerEvent("makefile.resolver.error", com.intellij.internal.statistic.eventLog.events.EventFields.Long("session_id"),
                                                    com.intellij.internal.statistic.eventLog.events.EventFields.Class("error"),
                                                    com.intellij.internal.statistic.eventLog.events.EventFields.Int("count"))
}
