package com.jetbrains.cidr.meson.execution.build

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.execution.build.CidrBuildTaskType
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.instance.MesonCommand

/**
 * Cleans the build directory: `meson compile --clean`.
 */
class MesonCleanProjectTaskRunner(buildConfiguration: MesonBuildConfiguration) :
  MesonAbstractProjectTaskRunner<MesonBuildConfiguration>(buildConfiguration) {
  override fun getCommand(project: Project): MesonCommand = MesonCommand.Clean
  override val taskName: String get() = MesonBundle.message("clean.task.name")
  override fun getBuildTaskType(): CidrBuildTaskType = CidrBuildTaskType.CLEAN
  override val progressTitle: String get() = taskName
  override val taskDescription: String get() = taskName
}
