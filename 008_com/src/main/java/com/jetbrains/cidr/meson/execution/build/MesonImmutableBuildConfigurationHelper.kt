package com.jetbrains.cidr.meson.execution.build

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper

/**
 * A fixed list of targets, as they were when it was made.
 */
class MesonImmutableBuildConfigurationHelper(private val project: Project, private val targets: List<MesonBuildTarget>) :
  CidrBuildConfigurationHelper<MesonBuildConfiguration, MesonBuildTarget> {
  override fun getTargets(): List<MesonBuildTarget> = targets
}
