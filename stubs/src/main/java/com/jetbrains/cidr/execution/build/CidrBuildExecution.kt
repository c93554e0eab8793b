// Stand-in for the C/C++ engine's build execution: runs a build task's work, telling the build listeners.
@file:JvmName("CidrBuildExecution")

package com.jetbrains.cidr.execution.build

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.system.HostMachine

/** Runs [block] as the build of [context] on [hostMachine] and gives the build's result. */
suspend fun execute(project: Project, context: CidrBuild.BuildContext, hostMachine: HostMachine, block: suspend () -> Unit): CidrBuildResult {
  val publisher = project.messageBus.syncPublisher(CidrBuildListener.TOPIC)
  val event = CidrBuildEvent(project, context.buildConfiguration)
  publisher.beforeStarted(event)
  if (com.jetbrains.cidr.cpp.execution.build.CLionBuildToolWindowActivator.shouldActivate(event)) println("[host] Build tool window shown")
  try {
    block()
  }
  catch (e: Exception) {
    if (e is java.util.concurrent.CancellationException) throw e
    context.error(e)
  }
  val result = context.result
  publisher.afterFinished(event, result)
  return result
}
