package com.jetbrains.cidr.cpp.makefile.project.resolver.constructor

import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.CompilationCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.ConstructorError
import com.jetbrains.cidr.cpp.makefile.util.Either
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.right
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommand
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

/** An input file that the compiler's command line names. */
internal object MakefileProjectConstructorPImplToCppCommandsInputsClosure3 : (String) -> MkParsedArg {
  override fun invoke(value: String): MkParsedArg = MkParsedArg(value)
}

/** The extension of an input file, without the dot; empty when it has none. */
internal object MakefileProjectConstructorPImplToCppCommandsInputExtensionsClosure : (MkParsedArg) -> String {
  override fun invoke(input: MkParsedArg): String =
    input.value.substringAfterLast('/').substringAfterLast('\\').substringAfterLast('.', "")
}

/**
 * One compilation command per input file: the compiler with the command's arguments, the other inputs left out,
 * run in the command's directory.
 */
internal class MakefileProjectConstructorPImplToCppCommandsClosure3(
  private val inputs: List<MkParsedArg>,
  private val command: CompilationCommand,
  @Suppress("unused") private val environment: CPPEnvironment,
) {
  suspend fun SequenceScope<Either<ConstructorError, CPPCompilationCommand>>.emit() {
    for (input in inputs) {
      val others = inputs.filter { it != input }.mapTo(HashSet()) { it.value }
      val arguments = command.args.map { it.value }.filterIndexed { index, arg -> index == 0 || arg !in others }
      yield(CPPCompilationCommand(command.directory, input.value, null, arguments).right())
    }
  }
}

/** Files that are linked, not compiled. */
internal fun String.isObjectFileExtension(): Boolean = this in OBJECT_FILE_EXTENSIONS

private val OBJECT_FILE_EXTENSIONS = setOf("o", "obj", "a", "lib", "so", "dylib", "dll", "lo", "la")

/** `@file`: the arguments are read from the file. */
internal fun isResponseFile(arg: MkParsedArg): Boolean = arg.value.length > 1 && arg.value.startsWith("@")
