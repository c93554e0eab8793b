// Stand-in for the host platform's CidrTranslationCommand: the compiler call that translated a file.
package com.intellij.cidr.translateCode

import java.io.File

data class CidrTranslationCommand(val executable: File, val arguments: List<String>, val workingDirectory: File) {
  override fun toString(): String = (listOf(executable.path) + arguments).joinToString(" ")
}
