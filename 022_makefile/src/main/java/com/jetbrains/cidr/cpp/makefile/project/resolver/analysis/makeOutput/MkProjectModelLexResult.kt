package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MkAnalysisMessageAware
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MkMessage
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.makefile.util.command.MkRawCommand

/**
 * What the lexer makes of one line of make's output.
 */
sealed class MkProjectModelLexResult {
  data class EnteringDirectory(val directoryPath: MkParsedArg) : MkProjectModelLexResult()

  data class LeavingDirectory(val directoryPath: MkParsedArg) : MkProjectModelLexResult()

  object EnteringUnknownDirectory : MkProjectModelLexResult()

  object LeavingUnknownDirectory : MkProjectModelLexResult()

  data class MkCompilationCommand(val args: List<MkParsedArg>) : MkProjectModelLexResult()

  object OtherCommand : MkProjectModelLexResult()

  data class MkLexerWarning(val message: String) : MkProjectModelLexResult(), MkAnalysisMessageAware {
    override fun toAnalysisMessage(): MakefileAnalysisMessage = MkMessage(message, isError = false)
  }

  data class MkMakeServiceMessage(val message: String) : MkProjectModelLexResult(), MkAnalysisMessageAware {
    override fun toAnalysisMessage(): MakefileAnalysisMessage = MkMessage(message, isError = false)
  }

  data class MkMakeError(val message: String) : MkProjectModelLexResult(), MkAnalysisMessageAware {
    override fun toAnalysisMessage(): MakefileAnalysisMessage = MkMessage(message)
  }

  data class MkMakeFatalError(val message: String) : MkProjectModelLexResult(), MkAnalysisMessageAware {
    override fun toAnalysisMessage(): MakefileAnalysisMessage = MkMessage(message)
  }

  data class MkNoRuleToMakeTarget(val message: String, val target: String) : MkProjectModelLexResult(), MkAnalysisMessageAware {
    override fun toAnalysisMessage(): MakefileAnalysisMessage = MkMessage(message)
  }

  data class MkUntrackableDirectoryChange(val command: MkRawCommand) : MkProjectModelLexResult(), MkAnalysisMessageAware {
    override fun toAnalysisMessage(): MakefileAnalysisMessage =
      MkMessage("The directory change cannot be followed: $command", isError = false)
  }
}
