package com.jetbrains.cidr.cpp.makefile.settings

import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileProjectAnalyzer

/**
 * What a load of a Makefile project runs with.
 */
data class MakefileExecutionSettings(
  val toolchainName: String?,
  val buildSystemName: String?,
  val buildDirectory: String,
  val preConfigureCommands: String,
  val buildTarget: String,
  val cleanTarget: String,
  val analyzerType: MakefileProjectAnalyzer.Type,
  val switches: String,
)
