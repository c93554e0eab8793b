package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api

import com.intellij.openapi.externalSystem.model.Key
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildConfiguration
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTarget

/**
 * A configuration that builds a target: the make targets it runs, with which toolchain.
 */
data class MkConfigurationData(
  val makeTargets: List<String>,
  val toolchainName: String?,
  val category: MakefileBuildConfiguration.Category,
)

/**
 * A target found in a Makefile project.
 */
data class MkTargetData(
  val name: String,
  val projectName: String,
  val configurations: List<MkConfigurationData>,
)

/**
 * The targets of a loaded Makefile project, kept in its module node.
 */
data class MkTargetsData(val targets: List<MkTargetData>) {
  fun asBuildTargets(): List<MakefileBuildTarget> = targets.map { target ->
    MakefileBuildTarget(target.name, target.projectName,
                        target.configurations.map { MakefileBuildConfiguration(it.makeTargets, it.toolchainName, it.category) })
  }

  companion object {
    @JvmField
    val KEY: Key<MkTargetsData> = Key.create(MkTargetsData::class.java, 200)
  }
}
