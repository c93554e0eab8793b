/*
 * Keeps a per-project flag that is true while a Meson project resolve task runs. The nested
 * Listener gets external-system task notifications, keeps only Meson RESOLVE_PROJECT tasks, finds
 * the task's project and sets the flag through the project-level service: true on start, false on
 * end. The flag is a single AtomicBoolean, not a count, so if two resolves overlap, the first one
 * to end clears it.
 */
package com.jetbrains.cidr.meson.project

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskType
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.ID
import java.util.concurrent.atomic.AtomicBoolean

@Service(Service.Level.PROJECT)
internal class MesonReloadProjectStatusService {
    private val myIsReloading = AtomicBoolean(false)

    fun isReloading() = myIsReloading.get()

    fun setReloading(value: Boolean) {
        myIsReloading.set(value)
    }

    companion object {
        fun getInstance(project: Project) = project.service<MesonReloadProjectStatusService>()
    }

    // Tracks the reloading flag while a Meson project resolve task is running
    class Listener : ExternalSystemTaskNotificationListener {
        override fun onStart(projectPath: String, id: ExternalSystemTaskId) {
            if (!isApplicableTask(id)) return
            // If the task id no longer maps to a project, the notification is dropped and the flag
            // is left as it was.
            val project = id.findProject() ?: return
            getInstance(project).setReloading(true)
        }

        override fun onEnd(projectPath: String, id: ExternalSystemTaskId) {
            if (!isApplicableTask(id)) return
            val project = id.findProject() ?: return
            getInstance(project).setReloading(false)
        }

        companion object {
            /**
             * Both checks are needed: Meson tasks of other types, and resolve tasks from other
             * build systems, must not touch the flag.
             */
            private fun isApplicableTask(id: ExternalSystemTaskId): Boolean {
                return id.projectSystemId == ID
                        && id.type == ExternalSystemTaskType.RESOLVE_PROJECT
            }
        }
    }
}
