package com.jetbrains.cidr.meson.execution.build

import com.jetbrains.cidr.execution.CidrBuildTarget

/**
 * A target of the Meson project with its build configurations (one per profile).
 */
open class MesonBuildTarget(
  val projectName: String,
  private val name: String,
  private val configurations: List<MesonBuildConfiguration>,
) : CidrBuildTarget<MesonBuildConfiguration> {
  constructor(projectName: String, name: String, configuration: MesonBuildConfiguration) : this(projectName, name, listOf(configuration))

  override fun getName(): String = name

  override fun getBuildConfigurations(): List<MesonBuildConfiguration> = configurations

  override fun isExecutable(): Boolean = configurations.any { it.type == MesonBuildConfiguration.Type.Executable }

  override fun toString(): String = "MesonBuildTarget($projectName, $name)"
}
