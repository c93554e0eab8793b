package com.jetbrains.cidr.meson.execution.build

import java.nio.file.Path

/**
 * The configuration of one target of the Meson project: built with `meson compile <targetName>`.
 */
class MesonBuildTargetConfiguration(
  profileName: String,
  toolchainName: String?,
  val targetName: String,
  buildDir: Path,
  mesonExecutable: String,
  outputFile: String?,
  type: Type,
  resolveConfigurationId: String?,
) : MesonBuildConfiguration(profileName, toolchainName, buildDir, mesonExecutable, outputFile, type, resolveConfigurationId) {
  override fun getDisplayName(): String = targetName

  override fun toString(): String = "MesonBuildTargetConfiguration(targetName = $targetName, profileName = $profileName)"
}
