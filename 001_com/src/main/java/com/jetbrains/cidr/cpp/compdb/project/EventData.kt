/*
 * Immutable holder that groups a task event id with its operation descriptor and the matching
 * start event.
 */
package com.jetbrains.cidr.cpp.compdb.project

import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemStartEvent
import com.intellij.openapi.externalSystem.model.task.event.TaskOperationDescriptor
import org.jetbrains.annotations.NonNls

data class EventData(
  @NonNls val id: String,
  val descriptor: TaskOperationDescriptor,
  val startEvent: ExternalSystemStartEvent<out TaskOperationDescriptor>
)
