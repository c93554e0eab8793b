package com.jetbrains.cidr.cpp.execution.external.build

import com.jetbrains.cidr.execution.CidrBuildTarget
import java.util.UUID

/** A custom build target of a project: its configurations and the kind of configuration it makes by default. */
data class CLionExternalBuildTarget @JvmOverloads constructor(
  private val name: String,
  val projectName: String,
  private val buildConfigurations: List<CLionExternalBuildConfiguration>,
  val defaultType: CLionExternalConfiguration.Type,
  val id: UUID = UUID.randomUUID(),
) : CidrBuildTarget<CLionExternalBuildConfiguration> {
  override fun getName(): String = name

  override fun isExecutable(): Boolean = false

  override fun getBuildConfigurations(): List<CLionExternalBuildConfiguration> = buildConfigurations

  /** The configuration used when none is chosen: the first. */
  fun defaultConfiguration(): CLionExternalBuildConfiguration? = buildConfigurations.firstOrNull()
}
