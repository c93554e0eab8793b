/*
 * Fills the configurations and unresolvedCompilers sets owned by the caller, changing them in
 * place, so the caller reads the results after invoke returns.
 */
package com.jetbrains.cidr.cpp.compdb.project

import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.cidr.cpp.compdb.model.CompDBModelCommandObject
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommandConverter
import com.jetbrains.cidr.external.system.model.ExternalResolveConfiguration
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Converts each command into a resolve configuration, collecting compilers that could not be resolved.
 */
internal class CompDBProjectResolverConvertCommandsToConfigsClosure(
  private val filteredCommands: List<CompDBModelCommandObject>,
  private val configurations: LinkedHashSet<ExternalResolveConfiguration>,
  private val converter: CPPCompilationCommandConverter,
  private val unresolvedCompilers: MutableSet<File>
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    for (command in filteredCommands) {
      try {
        // The LinkedHashSet keeps insertion order and drops any configuration equal to one already
        // added.
        configurations.add(converter.convert(command.toCPPCommandObject()))
      }
      catch (ex: CPPCompilationCommandConverter.UnresolvedCompilerException) {
        // The failing command is skipped and the loop goes on; a compiler that fails for several
        // commands is stored only once.
        unresolvedCompilers.add(ex.compilerExecutable)
      }
      catch (ex: CancellationException) {
        // Cancellation ends the loop as a ProcessCanceledException, and configurations added
        // before it stay in the set.
        throw ProcessCanceledException(ex)
      }
    }
  }
}
