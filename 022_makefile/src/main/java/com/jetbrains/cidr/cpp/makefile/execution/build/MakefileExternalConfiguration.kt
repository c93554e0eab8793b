package com.jetbrains.cidr.cpp.makefile.execution.build

import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalConfiguration

/**
 * A custom build target's build or clean step that runs a make target.
 */
data class MakefileExternalConfiguration(val target: MakefileBuildTarget) : CLionExternalConfiguration {
  override val type: CLionExternalConfiguration.Type get() = Type

  object Type : CLionExternalConfiguration.Type("Makefile")
}
