package com.jetbrains.cidr.cpp.makefile.execution.build.ui

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalConfiguration
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalConfigurationControl
import com.jetbrains.cidr.cpp.execution.external.build.ui.CLionExternalBuildComponent
import com.jetbrains.cidr.cpp.execution.external.build.ui.CLionExternalTargetConfigurable
import com.jetbrains.cidr.cpp.makefile.MakefileUtil
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileExternalConfiguration

/** Edits the make targets that a custom build target's build or clean step runs. */
class MakefileExternalConfigurationControl(private val project: Project) : CLionExternalConfigurationControl() {
  override val type: CLionExternalConfiguration.Type get() = MakefileExternalConfiguration.Type

  override fun getComponent(configuration: CLionExternalConfiguration?, parent: CLionExternalTargetConfigurable,
                            isBuild: Boolean): CLionExternalBuildComponent = MakefileExternalBuildComponent(project, configuration, parent, isBuild)

  /** A new custom target of a linked Makefile project runs make targets. */
  override fun isDefaultFor(project: Project): Boolean = MakefileUtil.linkedProjectSettings(project).isNotEmpty()
}
