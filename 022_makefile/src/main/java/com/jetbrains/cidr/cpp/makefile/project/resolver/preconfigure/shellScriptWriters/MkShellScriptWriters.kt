package com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.shellScriptWriters

import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAwarePathMapper
import com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.api.MkShellScriptWriter
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.Path

/**
 * A `sh` script run by [shell]; its path is given as the environment sees it.
 */
open class MkPosixShellScriptWriter(
  private val environment: CPPEnvironment,
  private val charset: Charset,
  private val shell: String = "/bin/sh",
) : MkShellScriptWriter {
  override fun writeAndReturnCommandLine(commands: String, traceCommands: Boolean): Pair<Path, List<MkParsedArg>> {
    val script = Files.createTempFile("makefile-preconfigure", ".sh")
    val text = buildString {
      if (traceCommands) append("set -x\n")
      append(commands.replace("\r\n", "\n"))
      append('\n')
    }
    Files.write(script, text.toByteArray(charset))
    val envScript = MkEnvironmentAwarePathMapper.asPathMapper(environment).toEnvPath(script)
    return script to listOf(MkParsedArg(shell), envScript)
  }
}

/** Cygwin's bash. */
class MkCygwinShellScriptWriter(environment: CPPEnvironment, charset: Charset) : MkPosixShellScriptWriter(environment, charset, "bash")

/**
 * A batch file run by `cmd.exe`.
 */
class MkWindowsShellScriptWriter(private val environment: CPPEnvironment, private val charset: Charset) : MkShellScriptWriter {
  override fun writeAndReturnCommandLine(commands: String, traceCommands: Boolean): Pair<Path, List<MkParsedArg>> {
    val script = Files.createTempFile("makefile-preconfigure", ".bat")
    val text = buildString {
      if (!traceCommands) append("@echo off\r\n")
      append(commands.replace("\r\n", "\n").replace("\n", "\r\n"))
      append("\r\n")
    }
    Files.write(script, text.toByteArray(charset))
    return script to listOf(MkParsedArg("cmd.exe"), MkParsedArg("/c"), MkParsedArg(script.toString()))
  }
}
