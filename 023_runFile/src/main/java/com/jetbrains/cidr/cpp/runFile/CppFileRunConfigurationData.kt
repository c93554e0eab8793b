package com.jetbrains.cidr.cpp.runfile

/**
 * What a single-file run configuration stores: toolchain, explicit compiler, source file and compiler options.
 */
data class CppFileRunConfigurationData(
  var toolchainName: String? = null,
  var compilerFile: String? = null,
  var sourceFile: String? = null,
  var compilerOptions: String? = null,
)
