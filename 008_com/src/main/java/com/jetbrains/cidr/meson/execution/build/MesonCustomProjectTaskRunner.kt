package com.jetbrains.cidr.meson.execution.build

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.execution.build.CidrBuildTaskType
import com.jetbrains.cidr.meson.instance.MesonCommand
import java.nio.file.Path

/**
 * Runs the given meson command for a build configuration, in the given working directory.
 */
class MesonCustomProjectTaskRunner(
  buildConfiguration: MesonBuildConfiguration,
  private val name: String?,
  private val buildTaskType: CidrBuildTaskType?,
  private val title: String?,
  private val description: String?,
  override val workingDir: Path,
  private val command: MesonCommand,
) : MesonAbstractProjectTaskRunner<MesonBuildConfiguration>(buildConfiguration) {
  override fun getCommand(project: Project): MesonCommand = command
  override val taskName: String get() = name ?: command.commandLine().joinToString(" ")
  override fun getBuildTaskType(): CidrBuildTaskType? = buildTaskType
  override val progressTitle: String get() = title ?: taskName
  override val taskDescription: String get() = description ?: taskName
}
