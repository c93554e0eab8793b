package com.jetbrains.cidr.cpp.makefile.project.resolver

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.makefile.settings.MakefileExecutionSettings
import com.jetbrains.cidr.cpp.project.command.CPPCommandObject
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What one load of a Makefile project works on.
 */
class MakefileResolverState(
  val project: Project,
  val environment: CPPEnvironment,
  val projectPath: Path,
  val executionSettings: MakefileExecutionSettings,
  val commandsMerger: CommandsMerger = CommandsMerger(),
) {
  /**
   * Keeps the command objects parsed during the load, in order.
   */
  class CommandsMerger {
    val commands: MutableList<CPPCommandObject> = CopyOnWriteArrayList()

    fun onCommandParsed(command: CPPCommandObject) {
      commands += command
    }
  }
}
