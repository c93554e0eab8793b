/*
 * Carries everything a resolve step needs: the project, the task id and listener for progress
 * events, the project path, the settings and the policy. It also holds the event that new child
 * events nest under.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.settings.MesonProjectSettings
import java.nio.file.Path

data class MesonResolverContext(
  val project: Project,
  val taskId: ExternalSystemTaskId,
  val listener: ExternalSystemTaskNotificationListener,

  val projectPath: Path,
  val projectSettings: MesonProjectSettings,
  val resolverPolicy: MesonProjectResolverPolicy,

  val currentEvent: MesonEventData = MesonEventData.fakeRootEvent(taskId),
) {
  override fun toString(): String = """MesonResolverContext(
      |  project=$project,
      |  projectPath=${projectPath},
      |  settings=${projectSettings},
      |  resolverPolicy = ${resolverPolicy},
      |  taskId=$taskId,
      |  currentEvent=$currentEvent
      |)""".trimMargin()
}
