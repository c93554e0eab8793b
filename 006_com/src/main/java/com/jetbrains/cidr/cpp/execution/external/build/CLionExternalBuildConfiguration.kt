package com.jetbrains.cidr.cpp.execution.external.build

import com.jetbrains.cidr.execution.CidrBuildConfiguration
import java.util.UUID

/** One configuration of a custom build target: what builds and cleans it, with which toolchain. */
data class CLionExternalBuildConfiguration @JvmOverloads constructor(
  private val name: String,
  val build: CLionExternalConfiguration?,
  val clean: CLionExternalConfiguration?,
  val toolchainName: String?,
  val id: UUID = UUID.randomUUID(),
) : CidrBuildConfiguration {
  override fun getName(): String = name

  companion object {
    /** [name] trimmed; null when nothing is left. */
    @JvmStatic
    fun normalizeName(name: String?): String? = name?.trim()?.takeIf { it.isNotEmpty() }
  }
}
