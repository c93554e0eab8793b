package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.asm

import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAware
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessor
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedAsmCompilationCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCommandLinePreprocessorResult.MkPreprocessedCommand.MkPreprocessedRegularCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkCompilerResolutionCapable
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.isCompilerInvocation
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg

/**
 * Marks assembler runs: an assembler itself, or a compiler whose inputs are all assembly sources.
 */
class MkAsmSupport<T>(private val lexer: T) : MkCommandLinePreprocessor where T : MkCompilerResolutionCapable, T : MkEnvironmentAware {
  override fun preprocess(input: MkCommandLinePreprocessorResult, directoryStack: List<MkParsedArg>): Sequence<MkCommandLinePreprocessorResult> {
    if (input !is MkPreprocessedRegularCommand || input.args.isEmpty()) return sequenceOf(input)
    val args = input.args
    val executable = args[0].value.substringAfterLast('/').substringAfterLast('\\').removeSuffix(".exe")
    val sources = args.drop(1).filter { !it.value.startsWith("-") && '.' in it.value }.map { it.value.substringAfterLast('.') }
    val isAsm = executable in ASSEMBLERS || executable.endsWith("-as") ||
                sources.any { it != "o" && it != "obj" } && sources.all { it in ASM_EXTENSIONS } && lexer.isCompilerInvocation(args, lexer.environment)
    return sequenceOf(if (isAsm) MkPreprocessedAsmCompilationCommand(args) else input)
  }

  private companion object {
    val ASSEMBLERS = setOf("as", "nasm", "yasm", "ml", "ml64")
    val ASM_EXTENSIONS = setOf("s", "S", "asm", "o", "obj")
  }
}
