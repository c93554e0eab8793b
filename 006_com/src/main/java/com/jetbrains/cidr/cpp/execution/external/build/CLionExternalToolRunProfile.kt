package com.jetbrains.cidr.cpp.execution.external.build

import com.intellij.execution.Executor
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.tools.Tool

/** Runs an external tool as a run configuration, so its output goes to a run console. */
class CLionExternalToolRunProfile(private val tool: Tool, private val dataContext: DataContext) : RunProfile {
  override fun getName(): String = tool.name

  override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState =
    object : CommandLineState(environment) {
      override fun startProcess(): ProcessHandler = OSProcessHandler(tool.createCommandLine(dataContext))
    }
}
