@file:JvmName("CidrExternalUsageUtilKt")

package com.jetbrains.cidr.external.system.fus

import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskType

/**
 * The project kind is the raw system id string, so renaming an id changes the reported kind.
 */
internal fun ProjectSystemId.toProjectKind(): String = id

/** Only project-resolve tasks run for an open project are reported: without one there is nothing to attribute the event to. */
internal fun ExternalSystemTaskId.isApplicableTask(): Boolean =
  type == ExternalSystemTaskType.RESOLVE_PROJECT && findProject() != null
