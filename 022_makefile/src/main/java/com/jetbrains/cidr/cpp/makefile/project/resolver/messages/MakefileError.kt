package com.jetbrains.cidr.cpp.makefile.project.resolver.messages

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArgs
import com.jetbrains.cidr.cpp.project.command.CPPCommandParserResult
import org.jetbrains.annotations.Nls

/**
 * A problem met while a Makefile project loads.
 */
abstract class MakefileError(@Nls open val message: String, val cause: Throwable? = null) {
  override fun toString(): String = "${javaClass.simpleName}: $message"
}

/**
 * A problem reported by the analysis of make's output; it is sent along with the other messages.
 */
abstract class AnalysisError(message: String, cause: Throwable? = null) : MakefileError(message, cause), MakefileAnalysisMessage

/**
 * A message of make itself (an error or a service line).
 */
class MkMessage(message: String, val isError: Boolean = true) : AnalysisError(message)

/**
 * A warning, such as one from a preprocessor of the command lines.
 */
interface MkWarningMessage {
  @get:Nls
  val message: String
}

class MakeExecutionError(val exitCode: Int) : AnalysisError("make exited with code $exitCode")

class TargetsAnalyzerError(val error: Any) : AnalysisError(error.toString())

class UnexpectedStdout(val line: String) : AnalysisError("Unexpected output: $line")

class UnexpectedStderr(val line: String) : AnalysisError("Unexpected error output: $line")

/**
 * A compilation command that could not be turned into a resolve configuration.
 */
abstract class ConstructorError(message: String, cause: Throwable? = null) : MakefileError(message, cause)

class UnknownError(cause: Throwable) : ConstructorError(cause.toString(), cause)

class UnresolvedCompilerError(cause: Throwable, val args: List<MkParsedArg>) :
  ConstructorError("Cannot resolve the compiler of: ${MkParsedArgs.getRawCommand(args)}", cause)

class CommandParseError(val result: CPPCommandParserResult) : ConstructorError("Cannot parse the compilation command: $result")

class CommandSplitError(val args: List<MkParsedArg>) : ConstructorError("Empty compilation command")

class NoInputFileError(val args: List<MkParsedArg>) :
  ConstructorError("No input file in: ${MkParsedArgs.getRawCommand(args)}")

class CommandLineParseError(val args: List<MkParsedArg>, cause: Throwable? = null) :
  ConstructorError("Cannot parse the command line: ${MkParsedArgs.getRawCommand(args)}", cause)

class LinkCommandError(val args: List<MkParsedArg>) :
  ConstructorError("A link command, not a compilation: ${MkParsedArgs.getRawCommand(args)}")

class ResponseFileNotFoundError(val arg: MkParsedArg) : ConstructorError("Response file not found: ${arg.value}")

class ClangdDisabledFailure : ConstructorError("The compiler's command line cannot be parsed while clangd is disabled")
