package com.jetbrains.cidr.cpp.makefile.execution.build

import com.jetbrains.cidr.execution.CidrBuildConfiguration

/**
 * Builds a target by running make on [makeTargets] with the toolchain named [toolchainName] (the default when null).
 */
data class MakefileBuildConfiguration @JvmOverloads constructor(
  private val makeTargets: List<String>,
  private val toolchainName: String?,
  val category: Category = Category.REGULAR,
) : CidrBuildConfiguration {
  override fun getName(): String = makeTargets.joinToString(" ")

  fun getToolchainName(): String? = toolchainName

  fun getMakeTargets(): List<String> = makeTargets

  enum class Category { REGULAR, PHONY, IMPLICIT }
}
