package com.jetbrains.cidr.cpp.makefile

import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.makefile.settings.MakefileProjectSettings
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettings
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg

object MakefileUtil {
  @JvmField
  val ID = ProjectSystemId("Makefile")

  /** The id of the Makefile settings page. */
  const val SETTINGS_ID = "settings.makefiles"

  /** The names GNU make reads by default, in its order. */
  @JvmField
  val MAKEFILE_NAMES: List<String> = listOf("GNUmakefile", "makefile", "Makefile")

  /** Files that a Makefile is generated from. */
  @JvmField
  val MAKEFILE_PROTOTYPE_NAMES: List<MkParsedArg> =
    listOf("Makefile.in", "Makefile.am", "configure", "configure.ac", "configure.in").map(::MkParsedArg)

  @JvmStatic
  fun linkedProjectSettings(project: Project): Collection<MakefileProjectSettings> =
    MakefileSettings.getInstance(project).linkedProjectsSettings

  @JvmStatic
  fun linkedProjectSettings(project: Project, projectPath: String): MakefileProjectSettings? =
    MakefileSettings.getInstance(project).getLinkedProjectSettings(projectPath)
}
