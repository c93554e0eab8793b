package com.jetbrains.cidr.cpp.actions

import com.intellij.cidr.translateCode.CidrTranslationCommand
import com.intellij.cidr.translateCode.CidrTranslationOptions
import com.intellij.cidr.translateCode.CidrTranslationResult
import com.intellij.execution.ExecutionException
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.build.CLionCompileFileUtil
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.execution.CidrRunProcessUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Translates one source file to assembly with its own compiler: the file's compile arguments are cleaned
 * ([prepareCompilationArguments]), extended to print assembly ([getAsmGenerationArguments]), run, and the output read
 * ([getTranslationResult]).
 */
abstract class CompilerAsmTranslator(val compileDescriptor: CLionCompileFileUtil.FileDescriptor, val project: Project) {
  /** The file to translate, as the compiler's machine sees it. */
  val fileToCompile: String get() = compileDescriptor.environment.toEnvPath(compileDescriptor.file.path)

  protected abstract fun prepareCompilationArguments(compilerArguments: List<String>): List<String>

  protected abstract suspend fun getAsmGenerationArguments(compilerArguments: List<String>): List<String>

  protected abstract fun getTranslationResult(command: CidrTranslationCommand, compilerResult: ProcessOutput): CidrTranslationResult

  protected fun createOptions(supportsIntelSyntax: Boolean): CidrTranslationOptions =
    CidrTranslationOptions(supportsIntelSyntax, CLionAsmUseIntelSyntax.getOption())

  /** Readable names for the mangled C++ names in [text], by running c++filt when it is there; none otherwise. */
  protected fun demangleNames(project: Project, text: String): Map<String, String> {
    val names = Regex("_Z[A-Za-z0-9_]+").findAll(text).map { it.value }.distinct().toList()
    if (names.isEmpty()) return emptyMap()
    return try {
      val commandLine = CPPBuildUtil.buildCommandLine(compileDescriptor.environment, "c++filt", compileDescriptor.directory.toPath(),
                                                      names, false, mapOf(), false)
      val handler = compileDescriptor.environment.hostMachine.createProcess(commandLine, false, false, true, false)
      val output = CidrRunProcessUtil.runProcess(handler, null, 10_000)
      val demangled = output.stdoutLines
      if (output.exitCode != 0 || demangled.size != names.size) emptyMap() else names.zip(demangled).toMap()
    }
    catch (e: ExecutionException) {
      emptyMap()
    }
  }

  /** Runs the compiler on the file and gives the assembly, or the compiler's error. */
  suspend fun translate(): CidrTranslationResult = withContext(Dispatchers.IO) {
    val arguments = getAsmGenerationArguments(prepareCompilationArguments(compileDescriptor.compilerArguments))
    val command = CidrTranslationCommand(compileDescriptor.compilerExecutable, arguments, compileDescriptor.directory)
    val commandLine = CPPBuildUtil.buildCommandLine(compileDescriptor.environment, compileDescriptor.compilerExecutable.path,
                                                    compileDescriptor.directory.toPath(), arguments, true, mapOf(), false)
    val handler = compileDescriptor.environment.hostMachine.createProcess(commandLine, false, false, true, false)
    getTranslationResult(command, CidrRunProcessUtil.runProcess(handler, null, Int.MAX_VALUE))
  }
}
