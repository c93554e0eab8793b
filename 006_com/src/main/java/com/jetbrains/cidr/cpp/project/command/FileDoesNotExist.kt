/*
 * Failure reporting a missing source file by name and directory. The single-Path constructor
 * splits a full path into its file name and parent. The two-Path constructor accepts only a bare
 * file name.
 */
package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.util.NlsSafe
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import java.nio.file.Path

class FileDoesNotExist(
  @param:NlsSafe val fileName: String?,
  val directory: Path?
) : CPPCommandParserResult.CPPCommandParserFailure(
  CLionExecutionBundle.message(
    "command.file.does.not.exist", fileName, directory
  )
) {
  @Throws(IllegalArgumentException::class)
  constructor(@NlsSafe fileName: Path?, directory: Path?) : this(fileName?.ensureIsFileName()?.toString(), directory)
  constructor(environmentFile: Path) : this(environmentFile.fileName, environmentFile.parent)

  private companion object {
    @Throws(IllegalArgumentException::class)
    private fun Path.ensureIsFileName(): Path = apply {
      // For example, "a.cpp" has one name element and passes, while "src/a.cpp" has two and throws
      // IllegalArgumentException.
      require(nameCount == 1) {
        "The file ($this) should be just a file name (i. e. it shouldn't have a parent)"
      }
    }
  }
}
