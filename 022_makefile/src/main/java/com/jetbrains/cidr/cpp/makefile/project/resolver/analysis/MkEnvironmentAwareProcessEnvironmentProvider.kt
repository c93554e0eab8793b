package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis

import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAware
import com.jetbrains.cidr.cpp.makefile.io.charset.MkCharsetProvider
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileResolverState
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.nio.charset.Charset
import java.nio.file.Path

/**
 * What a process of a Makefile project runs with: the toolchain environment, the project directory and the charset
 * of its output.
 */
interface MkEnvironmentAwareProcessEnvironmentProvider : MkEnvironmentAware, MkCharsetProvider {
  val localProjectDirectory: Path

  companion object {
    fun asProcessEnvironmentProvider(environment: CPPEnvironment, localProjectDirectory: Path, charset: Charset):
      MkEnvironmentAwareProcessEnvironmentProvider = object : MkEnvironmentAwareProcessEnvironmentProvider {
      override val environment: CPPEnvironment = environment
      override val localProjectDirectory: Path = localProjectDirectory
      override val defaultCharset: Charset = charset
    }

    fun asProcessEnvironmentProvider(state: MakefileResolverState, charset: Charset): MkEnvironmentAwareProcessEnvironmentProvider =
      asProcessEnvironmentProvider(state.environment, state.projectPath, charset)
  }
}

/**
 * The variables added to the environment of a make process: make's messages in English, so that the lexer reads
 * its directory changes and errors.
 */
fun getProcessEnvironment(provider: MkEnvironmentAwareProcessEnvironmentProvider): Map<String, String> =
  mapOf("LC_MESSAGES" to "C", "LANGUAGE" to "C")
