package com.jetbrains.cidr.cpp.makefile.project.resolver.messages

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.project.command.CPPCommandObject
import com.jetbrains.cidr.external.system.model.ExternalModule

/**
 * What the analyzers of a Makefile project send to the project constructor.
 */
interface MakefileAnalysisMessage

/**
 * A compilation command seen in make's output, with the directory it runs in.
 */
class CompilationCommand(val currentDirectory: String, val command: List<MkParsedArg>) : MakefileAnalysisMessage {
  val directory: String get() = currentDirectory
  val args: List<MkParsedArg> get() = command

  override fun toString(): String = "CompilationCommand($currentDirectory: $command)"
}

/**
 * A compilation command kept from an earlier load.
 */
class StoredCompilationCommand(val command: CPPCommandObject) : MakefileAnalysisMessage

/**
 * A make target; phony targets are special.
 */
data class BuildTarget(val name: String, val isSpecial: Boolean, val isImplicit: Boolean) : MakefileAnalysisMessage

/**
 * A whole module built elsewhere, whose resolve configurations are added as they are.
 */
class ExternalModuleMessage(val module: ExternalModule) : MakefileAnalysisMessage

/**
 * A lexer result that stands for an analysis message.
 */
interface MkAnalysisMessageAware {
  fun toAnalysisMessage(): MakefileAnalysisMessage
}
