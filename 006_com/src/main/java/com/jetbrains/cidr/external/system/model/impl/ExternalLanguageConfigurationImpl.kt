/*
 * Stores the compiler settings for one language and works out which compiler applies.
 * resolveCompiler uses an explicitly known kind first. It falls back to UnknownCompilerKind when
 * no executable is set, and otherwise asks OCCompilerResolver to identify the executable.
 */
package com.jetbrains.cidr.external.system.model.impl

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.external.system.model.ExternalLanguageConfiguration
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind

import java.io.File

data class ExternalLanguageConfigurationImpl(
  override val languageKind: OCLanguageKind,
  override val compilerKind: OCCompilerKind?,
  override val compilerExecutable: File?,
  override val compilerSwitches: List<String>?
) : ExternalLanguageConfiguration {

  fun resolveCompiler(project: Project, environment: CidrToolEnvironment): OCCompilerKind {
    return when {
      // UnknownCompilerKind counts as unset, so kind Unknown with executable /usr/bin/gcc still
      // goes to the resolver.
      compilerKind != null && compilerKind != UnknownCompilerKind -> compilerKind
      compilerExecutable == null -> UnknownCompilerKind
      else -> {
        // Turns the stored file path into a path on the environment's host machine before
        // resolving it.
        val executablePath = environment.hostMachine.getPath(compilerExecutable.path)
        return OCCompilerResolver.resolve(project, executablePath, environment)
      }
    }
  }
}
