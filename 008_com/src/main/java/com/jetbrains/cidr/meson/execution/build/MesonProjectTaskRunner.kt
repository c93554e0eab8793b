package com.jetbrains.cidr.meson.execution.build

import com.intellij.openapi.project.Project
import com.intellij.task.ProjectModelBuildTask
import com.intellij.task.ProjectTask
import com.jetbrains.cidr.execution.build.runners.CidrProjectTaskRunner
import com.jetbrains.cidr.execution.build.runners.CidrTaskRunner
import com.jetbrains.cidr.execution.build.tasks.CidrCleanTaskImpl

/**
 * The project task runner for Meson: builds and cleans Meson build configurations and runs custom meson commands.
 */
class MesonProjectTaskRunner : CidrProjectTaskRunner() {
  override fun canRun(projectTask: ProjectTask): Boolean = runnerFor(projectTask) != null

  override fun runnerForTask(task: ProjectTask, project: Project): CidrTaskRunner? = runnerFor(task)

  private fun runnerFor(task: ProjectTask): CidrTaskRunner? = when {
    task is MesonCustomProjectTask -> task.runner
    task is CidrCleanTaskImpl && task.buildConfiguration is MesonBuildConfiguration ->
      MesonCleanProjectTaskRunner(task.buildConfiguration as MesonBuildConfiguration)
    task is ProjectModelBuildTask<*> && task.buildableElement is MesonBuildConfiguration ->
      MesonBuildProjectTaskRunner(task.buildableElement as MesonBuildConfiguration)
    else -> null
  }
}
