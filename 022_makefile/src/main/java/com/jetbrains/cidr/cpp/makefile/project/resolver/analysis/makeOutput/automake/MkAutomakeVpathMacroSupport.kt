package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.automake

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.cidr.cpp.makefile.io.MkPathMapper
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessor
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import java.nio.file.Path

/**
 * automake's VPATH idiom in make's output: `test -f 'foo.c' || echo '../src/'` followed by the compiler command
 * ending with `foo.c`. The state between these commands is kept here; [MkAutomakeVpathPreprocess] does the rewrite.
 */
class MkAutomakeVpathMacroSupport(
  val localProjectDirectory: Path,
  pathMapper: MkPathMapper,
) : MkCommandLinePreprocessor, MkPathMapper by pathMapper {
  /** The file of the last `test -f`, while the idiom is pending. */
  var relativeSourceFile: MkParsedArg? = null

  /** The directory of the `echo` after it. */
  var sourceDirectory: MkParsedArg? = null

  private val preprocess = MkAutomakeVpathPreprocess(this)

  override fun preprocess(
    input: MkCommandLinePreprocessorResult,
    directoryStack: List<MkParsedArg>,
  ): Sequence<MkCommandLinePreprocessorResult> = sequence {
    with(preprocess) { preprocessVpath(input, directoryStack) }
  }

  /**
   * Yields [result] and forgets the pending idiom; with [abandoned] a pending idiom that is dropped is logged.
   */
  suspend fun SequenceScope<MkCommandLinePreprocessorResult>.yieldAndResetState(
    result: MkCommandLinePreprocessorResult,
    abandoned: Boolean = true,
  ) {
    if (abandoned && relativeSourceFile != null && LOGGER.isDebugEnabled) {
      LOGGER.debug("automake: VPATH idiom for \"$relativeSourceFile\" not completed by: $result")
    }
    relativeSourceFile = null
    sourceDirectory = null
    yield(result)
  }

  companion object {
    internal val LOGGER: Logger = logger<MkAutomakeVpathMacroSupport>()

    /** `test -f FILE` */
    fun isVpathMacroTestMinusF(args: List<MkParsedArg>): Boolean =
      args.size == 3 && args[0].value == "test" && args[1].value == "-f"

    fun getRelativeSourceFile(args: List<MkParsedArg>): MkParsedArg = args[2]

    /** `echo DIRECTORY/` */
    fun isVpathMacroEchoPath(args: List<MkParsedArg>): Boolean =
      args.size == 2 && args[0].value == "echo"

    fun getSourceDirectory(args: List<MkParsedArg>): MkParsedArg = args[1]

    fun isCurrentDirectory(directory: MkParsedArg): Boolean = directory.value in setOf("", ".", "./")
  }
}
