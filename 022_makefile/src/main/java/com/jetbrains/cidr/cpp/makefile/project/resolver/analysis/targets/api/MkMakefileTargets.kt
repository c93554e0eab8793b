package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api

import com.jetbrains.cidr.cpp.makefile.tool.MakeSwitchBuilder
import java.nio.file.Path

/**
 * The switches that make reads its targets with.
 */
data class MkTargetExtractionFlags(
  val flags: List<String>,
  val extraFlags: List<String> = emptyList(),
) {
  companion object {
    /** Print the database of the Makefile's rules without running anything ("question" mode); the built-in rules stay, as
     *  Makefiles that build their objects by them would otherwise fail to load. */
    val DEFAULT_FLAGS = MkTargetExtractionFlags(MakeSwitchBuilder.getInstance().withPrintDataBase().withQuestion().build())
  }
}

/**
 * A target of a Makefile; phony targets are listed in `.PHONY`.
 */
data class MkMakefileTarget(val name: String, val isPhony: Boolean = false)

/**
 * What reading the targets of a Makefile gave.
 */
data class MkTargetsReaderResult(
  val targets: List<MkMakefileTarget>,
  val implicitTargets: List<MkMakefileTarget>,
  val errors: List<String>,
)

fun MkTargetsReaderResult.isSuccessful(): Boolean = errors.isEmpty()

/**
 * Hears how the make run that reads the targets went wrong.
 */
interface MkTargetsReaderErrorHandler {
  fun onUnexpectedExitCode(exitCode: Int)

  fun onUnexpectedStdout(line: String)

  fun onUnexpectedStderr(line: String)
}

/**
 * Reads the make database of the Makefile in a directory.
 */
interface MkMakefileContentReader {
  /** The lines make printed, and its exit code. */
  fun readContent(makefileDirectory: Path, flags: MkTargetExtractionFlags, errorHandler: MkTargetsReaderErrorHandler): List<String>
}

/**
 * Gives the targets of the Makefile in a directory.
 */
interface MkMakefileTargetProvider {
  fun getTargets(
    makefileDirectory: Path,
    targetExtractionFlags: MkTargetExtractionFlags,
    errorHandler: MkTargetsReaderErrorHandler,
  ): MkTargetsReaderResult
}

fun MkMakefileTargetProvider.readTargets(
  makefileDirectory: Path,
  targetExtractionFlags: MkTargetExtractionFlags,
  errorHandler: MkTargetsReaderErrorHandler,
): MkTargetsReaderResult = getTargets(makefileDirectory, targetExtractionFlags, errorHandler)
