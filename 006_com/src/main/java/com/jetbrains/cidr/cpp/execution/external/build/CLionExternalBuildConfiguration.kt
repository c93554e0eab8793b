package com.jetbrains.cidr.cpp.execution.external.build

import java.util.UUID

/** One configuration of a custom build target: what builds and cleans it, with which toolchain. */
data class CLionExternalBuildConfiguration @JvmOverloads constructor(
  val name: String,
  val build: CLionExternalConfiguration?,
  val clean: CLionExternalConfiguration?,
  val toolchainName: String?,
  val id: UUID = UUID.randomUUID(),
) {
  companion object {
    /** [name] trimmed; null when nothing is left. */
    @JvmStatic
    fun normalizeName(name: String?): String? = name?.trim()?.takeIf { it.isNotEmpty() }
  }
}
