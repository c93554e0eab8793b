package com.jetbrains.cidr.cpp.runfile

/**
 * The stored options of a single-file run configuration.
 */
class CppFileRunConfigurationOptions {
  val data: CppFileRunConfigurationData = CppFileRunConfigurationData()

  fun getSourceFile(): String? = data.sourceFile

  fun setSourceFile(sourceFile: String?) {
    data.sourceFile = sourceFile
  }
}
