/*
 * Describes how a background call ended, always tied to its project: a thrown exception, a
 * recorded failure with an optional execution id, or a successful result.
 */
package com.jetbrains.cidr.packagemanager.calling

import com.intellij.openapi.project.Project

sealed class CallEngineStatusContext(
  val project: Project
) {
  class ExceptionContext(
    project: Project,
    val exception: Exception
  ) : CallEngineStatusContext(project)

  class FailedContext(
    project: Project,
    val problem: VcpkgExecutionFail,
    val executionId: Long?
  ) : CallEngineStatusContext(project)

  class SuccessfulContext<R>(
    project: Project,
    val result: R
  ) : CallEngineStatusContext(project)
}
