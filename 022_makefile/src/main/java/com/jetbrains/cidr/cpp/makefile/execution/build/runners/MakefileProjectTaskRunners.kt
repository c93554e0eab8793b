package com.jetbrains.cidr.cpp.makefile.execution.build.runners

import com.intellij.openapi.project.Project
import com.intellij.task.ProjectModelBuildTask
import com.intellij.task.ProjectTask
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildConfiguration
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildConfiguration
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileExternalConfiguration
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettingsFacade
import com.jetbrains.cidr.execution.build.CidrBuildTaskType
import com.jetbrains.cidr.execution.build.runners.CidrProjectTaskRunner
import com.jetbrains.cidr.execution.build.runners.CidrTaskRunner
import com.jetbrains.cidr.execution.build.tasks.CidrCleanTaskImpl

/** What make builds for [element]: a Makefile build configuration, or the make build ([clean]: clean) step of a custom target. */
private fun makeConfiguration(element: Any?, clean: Boolean = false): MakefileBuildConfiguration? = when (element) {
  is MakefileBuildConfiguration -> element
  is CLionExternalBuildConfiguration ->
    ((if (clean) element.clean else element.build) as? MakefileExternalConfiguration)?.target?.defaultConfiguration()
  else -> null
}

/**
 * Builds a Makefile build configuration, or a custom build target's make step: make runs its targets.
 */
internal class MakefileBuildProjectTaskRunner : MakefileBuildTaskRunner<ProjectModelBuildTask<*>>() {
  override fun buildConfiguration(task: ProjectModelBuildTask<*>): MakefileBuildConfiguration =
    makeConfiguration(task.buildableElement)!!

  override fun taskType(task: ProjectModelBuildTask<*>): CidrBuildTaskType = CidrBuildTaskType.BUILD

  override fun taskName(task: ProjectModelBuildTask<*>): String = "Build"

  override fun taskDescription(task: ProjectModelBuildTask<*>): String = "Build ${buildConfiguration(task).name}"

  override fun taskProgressName(task: ProjectModelBuildTask<*>): String = "Building ${buildConfiguration(task).name}"
}

/**
 * Cleans what a Makefile build configuration built: make runs the project's clean target; or runs a custom build target's
 * make clean step: make runs its targets.
 */
internal class MakefileCleanProjectTaskRunner(private val project: Project) : MakefileBuildTaskRunner<CidrCleanTaskImpl>() {
  override fun buildConfiguration(task: CidrCleanTaskImpl): MakefileBuildConfiguration {
    val configuration = task.buildConfiguration as? MakefileBuildConfiguration
                        ?: return makeConfiguration(task.buildConfiguration, true)!!
    return MakefileBuildConfiguration(listOf(MakefileSettingsFacade(project).cleanTargetOrDefault), configuration.getToolchainName(),
                                      MakefileBuildConfiguration.Category.PHONY)
  }

  override fun taskType(task: CidrCleanTaskImpl): CidrBuildTaskType = CidrBuildTaskType.CLEAN

  override fun taskName(task: CidrCleanTaskImpl): String = "Clean"

  override fun taskDescription(task: CidrCleanTaskImpl): String = "Clean ${task.buildConfiguration.name}"

  override fun taskProgressName(task: CidrCleanTaskImpl): String = "Cleaning ${task.buildConfiguration.name}"
}

/**
 * The project task runner of Makefile projects: builds and cleans Makefile build configurations, and runs the make build
 * and clean steps of custom build targets.
 */
class MakefileProjectTaskRunner : CidrProjectTaskRunner() {
  override fun canRun(projectTask: ProjectTask): Boolean = when (projectTask) {
    is CidrCleanTaskImpl -> makeConfiguration(projectTask.buildConfiguration, true) != null
    is ProjectModelBuildTask<*> -> makeConfiguration(projectTask.buildableElement) != null
    else -> false
  }

  override fun runnerForTask(task: ProjectTask, project: Project): CidrTaskRunner? = when {
    !canRun(task) -> null
    task is CidrCleanTaskImpl -> MakefileCleanProjectTaskRunner(project)
    else -> MakefileBuildProjectTaskRunner()
  }
}
