/*
 * Starts make in a given working directory, using the provider's environment both to find the
 * executable and to create the process. Switches and targets go through MakeSwitchBuilder. The
 * built arguments follow the executable path in one list, which MkEnvironmentAware.createProcess
 * turns into a process with the caller's command-line factory. Waiting for the process and reading
 * its exit code are left to the caller.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver

import com.intellij.execution.ExecutionException
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessNotCreatedException
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.makefile.io.MkCommandLineFactory
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAware
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.MkEnvironmentAwareProcessEnvironmentProvider
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkMakeLocator
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.locators.MkEnvironmentBasedMakeLocator
import com.jetbrains.cidr.cpp.makefile.tool.MakeSwitchBuilder
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import java.nio.file.Path
import java.util.concurrent.CancellationException

@Throws(CancellationException::class, ProcessNotCreatedException::class, ExecutionException::class)
fun MkEnvironmentAwareProcessEnvironmentProvider.runMake(
  localWorkDirectory: Path,
  project: Project? = null,
  targets: List<String>,
  switches: List<String>,
  commandLineFactory: MkCommandLineFactory
): BaseProcessHandler<out Process> {
  val makeLocator: MkMakeLocator = MkEnvironmentBasedMakeLocator(environment)
  // A make location found in the environment wins; otherwise the locator's default executable is
  // used.
  val makeExecutablePath = makeLocator.makeLocation
                           ?: makeLocator.defaultMakeExecutable
  // Switches are passed to the builder before targets, and its build output supplies every
  // argument after the executable.
  val makeBuilder = MakeSwitchBuilder.getInstance().apply {
    withSwitches(switches)
    withTargets(targets)
  }

  val makeCommand = mutableListOf<MkParsedArg>()
  // The executable must be the first element, because the list is the whole command line.
  makeCommand.add(MkParsedArg(makeExecutablePath))
  makeCommand.addAll(makeBuilder.build().asSequence().map(::MkParsedArg))

  val process = with(MkEnvironmentAware) {
    createProcess(makeCommand, localWorkDirectory, commandLineFactory = commandLineFactory)
  }
  // With a project, the listener reports the exit code when the process ends; a null project skips
  // this.
  project?.let {
    ProcessTerminatedListener.attach(process, project)
  }
  return process
}
