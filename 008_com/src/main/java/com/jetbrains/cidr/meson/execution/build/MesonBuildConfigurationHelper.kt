package com.jetbrains.cidr.meson.execution.build

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper
import com.jetbrains.cidr.meson.project.MesonModelManager

/**
 * The targets of the current Meson model.
 */
class MesonBuildConfigurationHelper(private val project: Project) :
  CidrBuildConfigurationHelper<MesonBuildConfiguration, MesonBuildTarget> {
  override fun getTargets(): List<MesonBuildTarget> = MesonModelManager.getInstance(project).targets
}
