package com.jetbrains.cidr.cpp.makefile.execution.build

import com.jetbrains.cidr.execution.CidrBuildTarget

/**
 * A make target of a project with the configurations that build it.
 */
data class MakefileBuildTarget(
  private val name: String,
  val projectName: String,
  private val buildConfigurations: List<MakefileBuildConfiguration>,
) : CidrBuildTarget<MakefileBuildConfiguration> {
  override fun getName(): String = name

  override fun isExecutable(): Boolean = buildConfigurations.any { it.category == MakefileBuildConfiguration.Category.REGULAR }

  override fun getBuildConfigurations(): List<MakefileBuildConfiguration> = buildConfigurations

  fun defaultConfiguration(): MakefileBuildConfiguration? = buildConfigurations.firstOrNull()

  companion object {
    @JvmField
    val COMPARATOR: Comparator<MakefileBuildTarget> = compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
  }
}
