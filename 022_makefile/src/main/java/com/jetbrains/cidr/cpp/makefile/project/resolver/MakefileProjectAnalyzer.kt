package com.jetbrains.cidr.cpp.makefile.project.resolver

/**
 * How a Makefile project is analyzed.
 */
interface MakefileProjectAnalyzer {
  enum class Type {
    /** The output of a dry make run is parsed for compilation commands. */
    OUTPUT_PARSING,
  }
}
