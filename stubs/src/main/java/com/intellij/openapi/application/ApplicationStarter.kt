// Stand-in for the host platform's ApplicationStarter: a command the program runs when its first argument names it.
package com.intellij.openapi.application

import com.intellij.ide.CliResult

interface ApplicationStarter {
  val isHeadless: Boolean get() = true

  val requiredModality: Int get() = NON_MODAL

  fun premain(args: List<String>) {}

  fun main(args: List<String>) {}

  fun canProcessExternalCommandLine(): Boolean = false

  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    CliResult(1, "${javaClass.name} takes no command line from outside")

  companion object {
    const val NON_MODAL: Int = 1
    const val ANY_MODALITY: Int = 2
    const val NOT_IN_EDT: Int = 3
  }
}
