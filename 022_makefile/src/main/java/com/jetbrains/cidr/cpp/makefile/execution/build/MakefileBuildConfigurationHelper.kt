package com.jetbrains.cidr.cpp.makefile.execution.build

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper

/**
 * The targets of a project's Makefile build, as they are now.
 */
open class MakefileBuildConfigurationHelper(protected val project: Project) :
  CidrBuildConfigurationHelper<MakefileBuildConfiguration, MakefileBuildTarget> {
  override fun getTargets(): List<MakefileBuildTarget> = project.service<MakefileBuildTargetsManager>().targets
}

/**
 * A fixed list of targets of a project's Makefile build.
 */
class MakefileImmutableBuildConfigurationHelper(project: Project, private val targets: List<MakefileBuildTarget>) :
  MakefileBuildConfigurationHelper(project) {
  override fun getTargets(): List<MakefileBuildTarget> = targets
}
