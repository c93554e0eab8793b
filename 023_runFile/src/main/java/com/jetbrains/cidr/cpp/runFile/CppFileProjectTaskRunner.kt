package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.project.Project
import com.intellij.task.ProjectModelBuildTask
import com.intellij.task.ProjectTask
import com.jetbrains.cidr.execution.build.runners.CidrProjectTaskRunner
import com.jetbrains.cidr.execution.build.runners.CidrTaskRunner

/** The build configuration of a single file that [task] builds; null for any other task. */
internal fun getBuildConfiguration(task: ProjectTask): CppFileBuildConfiguration? =
  (task as? ProjectModelBuildTask<*>)?.buildableElement as? CppFileBuildConfiguration

/**
 * The project task runner that hands the building of single files to [CppFileBuildTaskRunner].
 */
class CppFileProjectTaskRunner : CidrProjectTaskRunner() {
  override fun canRun(projectTask: ProjectTask): Boolean = CppFileBuildTaskRunner.canRun(projectTask)

  override fun runnerForTask(task: ProjectTask, project: Project): CidrTaskRunner = CppFileBuildTaskRunner()
}
