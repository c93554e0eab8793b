package com.jetbrains.cidr.cpp.execution.external.build

import java.util.UUID

/** A custom build target of a project: its configurations and the kind of configuration it makes by default. */
data class CLionExternalBuildTarget @JvmOverloads constructor(
  val name: String,
  val projectName: String,
  val buildConfigurations: List<CLionExternalBuildConfiguration>,
  val defaultType: CLionExternalConfiguration.Type,
  val id: UUID = UUID.randomUUID(),
) {
  /** The configuration used when none is chosen: the first. */
  fun defaultConfiguration(): CLionExternalBuildConfiguration? = buildConfigurations.firstOrNull()
}
