/*
 * Groups an event id, its operation descriptor and its start event, so issues can refer to the
 * event being handled. For example, ExceptionIssue uses the start event's display name.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemStartEvent
import com.intellij.openapi.externalSystem.model.task.event.TaskOperationDescriptor

data class MesonEventData(
    val id: String?,
    val descriptor: TaskOperationDescriptor,
    val startEvent: ExternalSystemStartEvent<out TaskOperationDescriptor>,
) {
    companion object {
        /**
         * Builds a root event with a null data id and no parent event. The task id string is used
         * as the start event's id and in its descriptor, so every call with the same task id gives
         * equal data.
         */
        fun fakeRootEvent(taskId: ExternalSystemTaskId): MesonEventData {
            val descriptor = TaskOperationDescriptor("", 0, taskId.toString())
            return MesonEventData(null, descriptor,
                                  ExternalSystemStartEvent(taskId.toString(), null, descriptor))
        }
    }
}
