/*
 * Turns a full (non-incremental) project or module build into two tasks: a clean task for the same
 * build configuration, then the original task. All other tasks pass through unchanged.
 */
package com.jetbrains.cidr.meson.execution.build

import com.intellij.task.ModuleBuildTask
import com.intellij.task.ProjectModelBuildTask
import com.intellij.task.ProjectTask
import com.jetbrains.cidr.execution.build.tasks.CidrCleanTaskImpl

abstract class MesonAbstractBuildProjectTaskRunner<T : MesonBuildConfiguration>(
  buildConfiguration: T
) : MesonAbstractProjectTaskRunner<T>(buildConfiguration) {
  override fun expandTask(task: ProjectTask): List<ProjectTask> {
    // Because && binds tighter than ||, each isIncrementalBuild check applies only to its own task
    // type. For example, an incremental ModuleBuildTask yields a one-element list.
    return if (task is ProjectModelBuildTask<*> && !task.isIncrementalBuild || task is ModuleBuildTask && !task.isIncrementalBuild) {
      listOf(CidrCleanTaskImpl(buildConfiguration), task)
    }
    else {
      listOf(task)
    }
  }
}
