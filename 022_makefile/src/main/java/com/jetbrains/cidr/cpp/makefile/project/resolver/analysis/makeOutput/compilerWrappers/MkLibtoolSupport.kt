/*
 * Unwraps libtool command lines from make output into the compiler or linker command they run, so
 * that later analysis sees that command rather than libtool itself. preprocess hands regular
 * commands to preprocessImpl, which recognises either a direct libtool call or a known shell
 * running a libtool script. It then strips that prefix and passes the remaining words to
 * processLibtoolArguments. That function splits libtool's own options from the wrapped command,
 * yields warnings about anything it cannot interpret, and then yields a link, compilation,
 * assembler-compilation or regular command chosen by the libtool mode and tag.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.compilerWrappers

import com.jetbrains.cidr.cpp.io.CPPPathFactory
import com.jetbrains.cidr.cpp.io.getPathOrNull
import com.jetbrains.cidr.cpp.makefile.MakefileBundle
import com.jetbrains.cidr.cpp.makefile.io.MkPathUtils
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessor
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkCommandLinePreprocessorWarning
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedAsmCompilationCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedCompilationCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedLinkCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedRegularCommand
import com.jetbrains.cidr.cpp.makefile.util.command.MkCommandTerminatorType
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArgs
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArgsEx
import kotlin.sequences.Sequence
import kotlin.sequences.SequenceScope
import kotlin.sequences.sequence

/**
 *  "libtool" and derivatives (see MkLibtoolUtils)
 */
class MkLibtoolSupport(private val pathFactory: CPPPathFactory) : MkCommandLinePreprocessor {
  /**
   * Results come back lazily, so nothing is inspected until the returned sequence is iterated.
   */
  override fun preprocess(
    input: MkCommandLinePreprocessorResult,
    directoryStack: List<MkParsedArg>
  ): Sequence<MkCommandLinePreprocessorResult> = sequence {
    // Only regular commands can be libtool invocations; every other result passes through unchanged.
    if (input is MkPreprocessedRegularCommand) yieldAll(preprocessImpl(input)) else yield(input)
  }

  /**
   * Yields the input unchanged when it is not a libtool call; otherwise it yields only what
   * processLibtoolArguments produces, and the original command is dropped.
   */
  fun preprocessImpl(input: MkPreprocessedCommand): Sequence<MkCommandLinePreprocessorResult> {
    val args = input.args
    return sequence {
      if (args.isLibtoolInvocation()) {
        // The tool itself sits at index 0, so libtool's arguments begin at index 1.
        val firstIndexOfLibtoolArgs = 1
        // doltcompile always runs libtool in compile mode
        val libtoolArguments = when {
          args[firstIndexOfLibtoolArgs - 1].isDoltcompile() ->
            listOf(MkParsedArg("--mode=compile"), *args.subList(firstIndexOfLibtoolArgs, args.size).toTypedArray())
          else ->
            args.subList(firstIndexOfLibtoolArgs, args.size)
        }
        processLibtoolArguments(libtoolArguments, args.startTerminator, args.endTerminator)
      }
      else if (args.isLibtoolScriptInvocation()) {
        // The shell is at index 0 and the script path at index 1, so libtool's arguments begin at
        // index 2, and the doltcompile check looks at the script rather than the shell.
        val firstIndexOfLibtoolArgs = 2
        val libtoolArguments = when {
          args[firstIndexOfLibtoolArgs - 1].isDoltcompile() ->
            listOf(MkParsedArg("--mode=compile"), *args.subList(firstIndexOfLibtoolArgs, args.size).toTypedArray())
          else ->
            args.subList(firstIndexOfLibtoolArgs, args.size)
        }
        processLibtoolArguments(libtoolArguments, args.startTerminator, args.endTerminator)
      }
      else {
        yield(input)
      }
    }
  }

  /**
   * Walks argv once as a small state machine. Leading options belong to libtool, and the first
   * word that is neither an option nor a pending option value starts the wrapped subcommand.
   * Everything after that word is kept verbatim, except end-of-options markers. For example,
   * [--mode, link, gcc, -o, x] sets the mode from the second word, starts the subcommand at gcc,
   * and yields a link command for gcc -o x.
   */
  private suspend fun SequenceScope<MkCommandLinePreprocessorResult>.processLibtoolArguments(argv: List<MkParsedArg>, startTerminator: MkCommandTerminatorType, endTerminator: MkCommandTerminatorType) {
    val libtoolOptions: MutableList<MkParsedArg> = mutableListOf()
    val subcommand: MutableList<MkParsedArg> = mutableListOf()
    var libtoolArgumentsSeen: Boolean = false
    var libtoolMode: String? = null
    var libtoolTag: String? = null
    var libtoolWarningCategory: String? = null
    var expectingLibtoolModeValue: Boolean = false
    var expectingLibtoolTagValue: Boolean = false
    var expectingLibtoolWarningCategoryValue: Boolean = false
    argv.forEachIndexed { argIndex, arg ->
      if (expectingLibtoolModeValue) {
        libtoolMode = arg.value
        expectingLibtoolModeValue = false
      }
      else if (expectingLibtoolTagValue) {
        libtoolTag = arg.value
        expectingLibtoolTagValue = false
      }
      else if (expectingLibtoolWarningCategoryValue) {
        libtoolWarningCategory = arg.value
        expectingLibtoolWarningCategoryValue = false
      }
      else if (arg.isCommandLineOption() && !libtoolArgumentsSeen) {
        libtoolOptions += arg
        if (MkLibtoolUtils.isLibtoolMode(arg)) {
          libtoolMode = MkLibtoolUtils.getLibtoolMode(arg)
        }
        // --finish selects a mode without a value, so it is mapped to the finish mode directly.
        if (arg.value == "--finish") {
          libtoolMode = "finish"
        }
        if (arg.value == "--mode") {
          expectingLibtoolModeValue = true
        }
        if (MkLibtoolUtils.isLibtoolTag(arg)) {
          libtoolTag = MkLibtoolUtils.getLibtoolTag(arg)
        }
        if (arg.value == "--tag") {
          expectingLibtoolTagValue = true
        }
        if (MkLibtoolUtils.isLibtoolWarningCategory(arg)) {
          libtoolWarningCategory = MkLibtoolUtils.getLibtoolWarningCategory(arg)
        }
        if (arg.value in arrayOf("-W", "--warnings")) {
          expectingLibtoolWarningCategoryValue = true
        }
      }
      else if (argIndex == 0 && MkLibtoolUtils.isKnownLibtoolModeOrUniqueAbbreviation(arg)) {
        libtoolMode = MkLibtoolUtils.getLibtoolMode(arg)
      }
      else if (!libtoolArgumentsSeen) {
        libtoolArgumentsSeen = true
      }
      if (libtoolArgumentsSeen && !arg.isEndOfOptions()) {
        subcommand += arg
      }
    }

    // Only words collected as libtool options are checked, so unrecognised flags inside the
    // subcommand never raise this warning.
    val unknownOptions = libtoolOptions.asSequence().filterNot(MkLibtoolSupportProcessLibtoolArgumentsUnknownOptionsClosure).toList()
    if (unknownOptions.isNotEmpty()) {
      val message = MakefileBundle.message("makefile.libtool.unknown.options", MkParsedArgs.getRawCommand(unknownOptions), MkParsedArgs.getRawCommand(argv))
      yield(MkCommandLinePreprocessorWarning(message))
    }

    // A missing mode is tolerated only when there is no subcommand and every libtool option is
    // empty or includes one of the options that need no mode.
    if (libtoolMode == null && (subcommand.isNotEmpty() || (libtoolOptions.isNotEmpty() && libtoolOptions.none { o -> o.value in MkLibtoolUtils.LIBTOOL_MODELESS_OPTIONS }))) {
      val message = MakefileBundle.message("makefile.libtool.mode.not.set", MkParsedArgs.getRawCommand(argv))
      yield(MkCommandLinePreprocessorWarning(message))
    }

    if (libtoolMode != null && !MkLibtoolUtils.isKnownLibtoolMode(libtoolMode)) {
      val message = MakefileBundle.message("makefile.libtool.unknown.mode", libtoolMode, MkParsedArgs.getRawCommand(argv))
      yield(MkCommandLinePreprocessorWarning(message))
    }

    if (libtoolTag != null && !MkLibtoolUtils.isKnownLibtoolTag(libtoolTag)) {
      val message = MakefileBundle.message("makefile.libtool.unknown.tag", libtoolTag, MkParsedArgs.getRawCommand(argv))
      yield(MkCommandLinePreprocessorWarning(message))
    }

    if (libtoolWarningCategory != null && !MkLibtoolUtils.isKnownLibtoolWarningCategory(libtoolWarningCategory)) {
      val message = MakefileBundle.message("makefile.libtool.unknown.warning.category", libtoolWarningCategory, MkParsedArgs.getRawCommand(argv))
      yield(MkCommandLinePreprocessorWarning(message))
    }

    // All warnings are yielded before this point, so a call with only options still reports its
    // problems but produces no command.
    if (subcommand.isEmpty()) return

    val subcommandEx = MkParsedArgsEx(subcommand, startTerminator, endTerminator)
    // The finish mode yields nothing. Any other mode, including unknown or null ones, falls
    // through to a regular command, so later preprocessors can still examine the unwrapped
    // subcommand.
    when (libtoolMode) {
      "finish" -> return
      "link" -> {
        yield(MkPreprocessedLinkCommand(subcommandEx))
        return
      }

      "compile" -> {
        // The tag is compared exactly with ASM; any other tag, or none, yields an ordinary
        // compilation command.
        if (libtoolTag == "ASM") {
          yield(MkPreprocessedAsmCompilationCommand(subcommandEx))
          return
        }
        else {
          yield(MkPreprocessedCompilationCommand(subcommandEx))
          return
        }
      }
    }
    yield(MkPreprocessedRegularCommand(subcommandEx))
  }

  /**
   * Checks only the first word, so an empty argument list is never treated as libtool.
   */
  private fun List<MkParsedArg>.isLibtoolInvocation(): Boolean =
    isNotEmpty() && this[0].isLibtool()

  private fun List<MkParsedArg>.isLibtoolScriptInvocation(): Boolean =
    size >= 2 && this[0].isKnownShell() && this[1].isLibtoolScript()

  /**
   * All four path checks return false when the argument cannot be turned into a path, so malformed
   * words are never matched as shells or libtool tools.
   */
  private fun MkParsedArg.isKnownShell(): Boolean =
    pathFactory.getPathOrNull(value)?.let { MkPathUtils.isKnownShell(it) } ?: false

  private fun MkParsedArg.isLibtoolScript(): Boolean =
    pathFactory.getPathOrNull(value)?.let { MkLibtoolUtils.isLibtoolScript(it) } ?: false

  private fun MkParsedArg.isLibtool(): Boolean =
    pathFactory.getPathOrNull(value)?.let { MkLibtoolUtils.isLibtool(it) } ?: false

  private fun MkParsedArg.isDoltcompile(): Boolean =
    pathFactory.getPathOrNull(value)?.let { MkLibtoolUtils.isDoltcompile(it) } ?: false
}
