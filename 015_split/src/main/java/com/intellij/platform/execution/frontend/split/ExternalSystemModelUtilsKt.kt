/*
 * Extension functions that convert protocol model objects into the IDE's external-system types.
 * Task types map one to one, and operation descriptors copy the display name and event time. For
 * task execution events, the model's runtime subclass picks a start, status or finish event, and
 * the given task id is wrapped around the result.
 */
@file:JvmName("ExternalSystemModelUtilsKt")

package com.intellij.platform.execution.frontend.split

import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskType
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemFinishEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemStartEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemStatusEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemTaskExecutionEvent
import com.intellij.openapi.externalSystem.model.task.event.OperationDescriptor
import com.intellij.openapi.externalSystem.model.task.event.SuccessResult
import com.jetbrains.rd.ide.model.ExternalSystemFinishEventModel
import com.jetbrains.rd.ide.model.ExternalSystemStartEventModel
import com.jetbrains.rd.ide.model.ExternalSystemStatusEventModel
import com.jetbrains.rd.ide.model.ExternalSystemTaskExecutionEventModel
import com.jetbrains.rd.ide.model.ExternalSystemTaskTypeModel
import com.jetbrains.rd.ide.model.OperationDescriptorModel

/**
 * The when has no else branch, so a new enum value in the model stops compilation here until it is
 * mapped.
 */
fun ExternalSystemTaskTypeModel.fromModel(): ExternalSystemTaskType {
  return when (this) {
    ExternalSystemTaskTypeModel.ResolveProject -> ExternalSystemTaskType.RESOLVE_PROJECT
    ExternalSystemTaskTypeModel.RefreshTasksList -> ExternalSystemTaskType.REFRESH_TASKS_LIST
    ExternalSystemTaskTypeModel.ExecuteTask -> ExternalSystemTaskType.EXECUTE_TASK
  }
}

fun OperationDescriptorModel.fromModel(): OperationDescriptor {
  return OperationDescriptor(displayName, eventTime)
}

fun ExternalSystemTaskExecutionEventModel.fromModel(id: ExternalSystemTaskId): ExternalSystemTaskExecutionEvent {
  val descriptor = OperationDescriptor(description.displayName, description.eventTime)
  // Start events keep only the ids and the descriptor. Status events get zero for both numeric
  // fields and the unit "s". Every finish model becomes a success result. Any other subclass
  // throws IllegalArgumentException.
  return ExternalSystemTaskExecutionEvent(id, when (this) {
    is ExternalSystemStartEventModel -> ExternalSystemStartEvent(eventId, parentEventId, descriptor)
    is ExternalSystemStatusEventModel -> ExternalSystemStatusEvent(eventId, parentEventId, descriptor, 0, 0, "s")
    is ExternalSystemFinishEventModel -> ExternalSystemFinishEvent(eventId, parentEventId, descriptor, SuccessResult(0, 0, true))
    else -> throw IllegalArgumentException("Unknown event class: ${this.javaClass}")
  })
}
