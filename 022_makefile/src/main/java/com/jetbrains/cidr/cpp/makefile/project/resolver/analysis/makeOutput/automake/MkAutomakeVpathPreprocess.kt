/*
 * Rewrites automake VPATH compile commands so the compiler's source argument points into the
 * source directory. Each result passes through preprocessVpath, which keeps state in the shared
 * MkAutomakeVpathMacroSupport: a `test -f` command stores the relative source file, a later echo
 * of a path stores the source directory, and a command ending with that file is either passed on
 * unchanged or has the directory prefixed. The two state-capturing commands are swallowed. Every
 * other path hands its output to yieldAndResetState. Path-conversion failures are yielded as
 * warnings just before the command.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.automake

import com.jetbrains.cidr.cpp.makefile.MakefileBundle
import com.jetbrains.cidr.cpp.makefile.io.MkPathUtils
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkCommandLinePreprocessorWarning
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.automake.MkAutomakeVpathMacroSupport.Companion.LOGGER
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArgsEx
import com.jetbrains.cidr.cpp.makefile.util.command.transformLast
import kotlin.sequences.SequenceScope

/**
 * Handles automake's VPATH idiom: a `test -f` check remembers the relative source file, the following `echo`
 * of a path remembers the source directory, and the compiler command ending with that source file gets the
 * source directory applied to its last argument unless an overlay file exists in the current directory.
 */
class MkAutomakeVpathPreprocess(
  private val vpathMacroSupport: MkAutomakeVpathMacroSupport,
) {
  suspend fun SequenceScope<MkCommandLinePreprocessorResult>.preprocessVpath(
    input: MkCommandLinePreprocessorResult,
    directoryStack: List<MkParsedArg>,
  ) {
    // Results that are not commands cannot belong to the idiom, so they are passed on at once.
    if (input !is MkPreprocessedCommand) {
      with(vpathMacroSupport) { this@preprocessVpath.yieldAndResetState(input) }
      return
    }

    val args = input.args
    // Builds a copy of this input with transformed arguments; only the rewrite branch uses it.
    fun command(transform: (MkParsedArgsEx) -> MkParsedArgsEx): MkCommandLinePreprocessorResult.MkPreprocessedCommand {
      return input.copy(transform)
    }

    run {
      // Nothing is yielded here: the `test -f` command is consumed and only its file is
      // remembered.
      if (MkAutomakeVpathMacroSupport.isVpathMacroTestMinusF(args)) {
        vpathMacroSupport.relativeSourceFile = MkAutomakeVpathMacroSupport.getRelativeSourceFile(args)
        return
      }
    }

    run {
      // An echo counts only after a `test -f` has set the file; otherwise it is an ordinary
      // command.
      if (MkAutomakeVpathMacroSupport.isVpathMacroEchoPath(args)) {
        if (vpathMacroSupport.relativeSourceFile != null) {
          vpathMacroSupport.sourceDirectory = MkAutomakeVpathMacroSupport.getSourceDirectory(args)
          return
        }
        else {
          with(vpathMacroSupport) { this@preprocessVpath.yieldAndResetState(input) }
          return
        }
      }
    }

    val sourceDirectory0 = vpathMacroSupport.sourceDirectory
    val relativeSourceFile0 = vpathMacroSupport.relativeSourceFile
    // Both halves of the idiom must be known before any command can be rewritten.
    if (sourceDirectory0 == null || relativeSourceFile0 == null) {
      with(vpathMacroSupport) { this@preprocessVpath.yieldAndResetState(input) }
      return
    }

    run {
      // Only the command whose last argument equals the remembered file is touched. For example,
      // after `test -f foo.c`, the command `cc -c bar.c` passes through unchanged.
      if (args.last() != relativeSourceFile0) {
        with(vpathMacroSupport) { this@preprocessVpath.yieldAndResetState(input) }
        return
      }
    }

    run {
      // When the source directory is the current directory, the file already resolves where the
      // command runs.
      if (MkAutomakeVpathMacroSupport.isCurrentDirectory(sourceDirectory0)) {
        with(vpathMacroSupport) { this@preprocessVpath.yieldAndResetState(input, false) }
        return
      }
    }

    val errors = mutableListOf<String>()

    // Uses the head of the directory stack, even if it is not absolute, and only logs a warning.
    // If the stack is empty, or conversion gives null, it falls back to the project directory.
    val localCurrentDirectory = directoryStack.firstOrNull()?.also { directoryStackHead ->
      if (!vpathMacroSupport.isAbsolute(directoryStackHead)) {
        LOGGER.warn("automake: the head of the directory stack: \"$directoryStackHead\" is not an absolute path")
      }
    }?.let { vpathMacroSupport.toLocalPath(it) } ?: vpathMacroSupport.localProjectDirectory

    run {
      if (LOGGER.isDebugEnabled) {
        LOGGER.debug("automake: current directory is \"$localCurrentDirectory\" (local)")
      }
    }

    // A failed conversion adds a warning and leaves the overlay null, so overlayExists is false
    // and the rewrite branch runs.
    val localOverlayFile = vpathMacroSupport.toLocalPath(relativeSourceFile0) { message ->
      errors += MakefileBundle.message("environment.to.local.conversion.failure", relativeSourceFile0, localCurrentDirectory, message)
    }?.let { localCurrentDirectory.resolve(it) }
    val overlayExists = localOverlayFile != null && MkPathUtils.isRegularFile(localOverlayFile)

    run {
      if (LOGGER.isDebugEnabled) {
        LOGGER.debug("automake: overlay file is \"$localOverlayFile\" (local, exists: $overlayExists)")
      }
    }

    run {
      if (LOGGER.isDebugEnabled) {
        // This is computed only for the debug log and has no effect on what is yielded.
        val localSourceFile = vpathMacroSupport.toLocalPath(vpathMacroSupport.resolve(sourceDirectory0, relativeSourceFile0))?.let {
          localCurrentDirectory.resolve(it).normalize()
        }

        LOGGER.debug("automake: source file is \"$localSourceFile\" (local, exists: ${localSourceFile?.let { MkPathUtils.isRegularFile(it) }})")
      }
    }

    yieldAll(errors.asSequence().map { MkCommandLinePreprocessorWarning(it) })

    run {
      if (overlayExists) {
        // An overlay file exists in the current directory: the overlay path wins.
        with(vpathMacroSupport) { this@preprocessVpath.yieldAndResetState(input, false) }
        return
      }
      else {
        // The directory text and the last argument are joined with no separator inserted. For
        // example, "../src/" and "foo.c" give "../src/foo.c".
        val newCommand = command { it.transformLast(sourceDirectory0.command()) }
        with(vpathMacroSupport) { this@preprocessVpath.yieldAndResetState(newCommand, false) }
        return
      }
    }
  }

  // Places the last argument (the VPATH-relative source file) under this source directory
  private fun MkParsedArg.command(): (MkParsedArg) -> MkParsedArg {
    // The receiver is captured, so the returned lambda prefixes this directory to whatever
    // argument it is given.
    val sourceDirectory = this
    return { last -> MkParsedArg("$sourceDirectory$last") }
  }
}
