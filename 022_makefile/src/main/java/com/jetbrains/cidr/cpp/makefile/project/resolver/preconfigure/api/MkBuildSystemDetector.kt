package com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.api

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg

/**
 * A build system that generates the Makefile, and what of its output is excluded from the project.
 */
interface MkBuildSystemDetector {
  val name: String

  /** Whether the build directory holds only generated files. */
  val excludeBuildDirectory: Boolean

  /** Directories, relative to the project, that the build system writes. */
  val extraExcludedPaths: List<MkParsedArg>

  companion object {
    /** GNU Autotools: `configure` writes the Makefiles, autoconf keeps its cache in autom4te.cache. */
    private val AUTOTOOLS = object : MkBuildSystemDetector {
      override val name = "autotools"
      override val excludeBuildDirectory = false
      override val extraExcludedPaths = listOf(MkParsedArg("autom4te.cache"))
    }

    private val DETECTORS = listOf(AUTOTOOLS)

    fun findDetectorByName(name: String): MkBuildSystemDetector? = DETECTORS.firstOrNull { it.name == name }
  }
}
