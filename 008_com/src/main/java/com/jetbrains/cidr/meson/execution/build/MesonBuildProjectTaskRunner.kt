package com.jetbrains.cidr.meson.execution.build

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.execution.build.CidrBuildTaskType
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.instance.MesonCommand

/**
 * Builds one target (`meson compile <target>`) or the whole project (`meson compile`) with the profile's build options.
 */
class MesonBuildProjectTaskRunner(buildConfiguration: MesonBuildConfiguration) :
  MesonAbstractBuildProjectTaskRunner<MesonBuildConfiguration>(buildConfiguration) {
  override fun getCommand(project: Project): MesonCommand {
    val buildOptions = MesonUtil.linkedProjectSettings(project).firstOrNull()?.profile()?.buildOptions ?: emptyList()
    return MesonCommand.Compile((buildConfiguration as? MesonBuildTargetConfiguration)?.targetName, buildOptions)
  }

  override val taskName: String get() = MesonBundle.message("build.task.name", buildConfiguration.displayName)
  override fun getBuildTaskType(): CidrBuildTaskType = CidrBuildTaskType.BUILD
  override val progressTitle: String get() = taskName
  override val taskDescription: String get() = taskName
}
