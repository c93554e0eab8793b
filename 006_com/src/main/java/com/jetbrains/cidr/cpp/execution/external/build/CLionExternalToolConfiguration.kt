package com.jetbrains.cidr.cpp.execution.external.build

import com.intellij.tools.Tool

/** A build or clean step that runs an external tool: a program with its arguments. */
data class CLionExternalToolConfiguration(val program: String, val parameters: String) : CLionExternalConfiguration {
  override val type: CLionExternalConfiguration.Type get() = Type

  /** The tool of this step, named [name], run in [workingDirectory]. */
  fun createTool(name: String, workingDirectory: String?): Tool = Tool().also {
    it.name = name
    it.program = program
    it.parameters = parameters
    it.workingDirectory = workingDirectory
  }

  object Type : CLionExternalConfiguration.Type("ExternalTool")
}
