package com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.impl

import com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.api.MkShellScriptWriter
import com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.shellScriptWriters.MkPosixShellScriptWriter
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.nio.charset.Charset

/** WSL: the script runs in the distribution's `sh`. */
internal object MkDefaultProjectPreConfiguratorPreConfigureShellScriptWriterClosure3 : (CPPEnvironment, Charset) -> MkShellScriptWriter {
  override fun invoke(environment: CPPEnvironment, charset: Charset): MkShellScriptWriter = MkPosixShellScriptWriter(environment, charset, "sh")
}

/** Any other (POSIX) environment. */
internal object MkDefaultProjectPreConfiguratorPreConfigureShellScriptWriterClosure4 : (CPPEnvironment, Charset) -> MkShellScriptWriter {
  override fun invoke(environment: CPPEnvironment, charset: Charset): MkShellScriptWriter = MkPosixShellScriptWriter(environment, charset)
}
