/*
 * Models what a command-line preprocessor can produce: either a command, tagged by kind as
 * compilation, assembly compilation, link or regular, or a warning message. Commands compare and
 * hash by their parsed arguments plus exact runtime class, so two kinds with the same arguments
 * stay distinct, while warnings compare by message text alone. copy rebuilds a command of the same
 * kind, optionally transforming its arguments.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MkWarningMessage
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArgsEx
import com.jetbrains.cidr.cpp.makefile.util.command.rawCommand
import org.jetbrains.annotations.Nls

sealed class MkCommandLinePreprocessorResult {
  sealed class MkPreprocessedCommand(internal val args: MkParsedArgsEx) : MkCommandLinePreprocessorResult() {

    /**
     * The default transform is identity, so calling copy() with no argument yields an equal
     * command of the same class; every subclass overrides it to keep its own kind.
     */
    internal abstract fun copy(transformArgs: (MkParsedArgsEx) -> MkParsedArgsEx = { it }): MkPreprocessedCommand

    /**
     * Compares javaClass rather than using an is-check, so an assembly compilation command never
     * equals a plain compilation command with identical args, even though it is one by
     * inheritance.
     */
    final override fun equals(other: Any?) =
      other is MkPreprocessedCommand && javaClass == other.javaClass && args == other.args

    final override fun hashCode() = args.hashCode()

    final override fun toString() =
      "${javaClass.simpleName}(\"${args.rawCommand}\")"

    /**
     * This class is open so the compilation and assembly kinds can extend it; an is-check against
     * this type therefore matches compile, assembly and link commands alike.
     */
    open class MkPreprocessedCompilationOrLinkCommand(args: MkParsedArgsEx) : MkPreprocessedCommand(args) {
      override fun copy(transformArgs: (MkParsedArgsEx) -> MkParsedArgsEx) = MkPreprocessedCompilationOrLinkCommand(transformArgs(args))
    }

    open class MkPreprocessedCompilationCommand(args: MkParsedArgsEx) : MkPreprocessedCompilationOrLinkCommand(args) {
      override fun copy(transformArgs: (MkParsedArgsEx) -> MkParsedArgsEx) = MkPreprocessedCompilationCommand(transformArgs(args))
    }

    open class MkPreprocessedAsmCompilationCommand(args: MkParsedArgsEx) : MkPreprocessedCompilationCommand(args) {
      override fun copy(transformArgs: (MkParsedArgsEx) -> MkParsedArgsEx) = MkPreprocessedAsmCompilationCommand(transformArgs(args))
    }

    class MkPreprocessedLinkCommand(args: MkParsedArgsEx) : MkPreprocessedCompilationOrLinkCommand(args) {
      override fun copy(transformArgs: (MkParsedArgsEx) -> MkParsedArgsEx) = MkPreprocessedLinkCommand(transformArgs(args))
    }

    class MkPreprocessedRegularCommand(args: MkParsedArgsEx) : MkPreprocessedCommand(args) {
      override fun copy(transformArgs: (MkParsedArgsEx) -> MkParsedArgsEx) = MkPreprocessedRegularCommand(transformArgs(args))
    }
  }

  class MkCommandLinePreprocessorWarning(@Nls override val message: String) : MkCommandLinePreprocessorResult(), MkWarningMessage {
    override fun equals(other: Any?) = other is MkCommandLinePreprocessorWarning && message == other.message
    override fun hashCode() = message.hashCode()
    override fun toString() =
      "${javaClass.simpleName}(\"$message\")"
  }
}
