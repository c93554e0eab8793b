package com.jetbrains.cidr.external.system.model

import java.io.File

/** One build configuration of an external project: its languages and files, and where and with which toolchain it builds. */
interface ExternalResolveConfiguration {
  val id: String
  val configName: String
  val variant: List<String>?
  val buildWorkingDir: File
  val toolchainName: String?
  val languageConfigurations: Set<ExternalLanguageConfiguration>
  val fileConfigurations: Set<ExternalFileConfiguration>
}
