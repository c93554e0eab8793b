// Stand-in for the CLion build view: a build's console prints the output of its process, and the default number
// of build jobs is this machine's processor count.
@file:JvmName("BuildConsoles")

package com.jetbrains.cidr.cpp.execution.build

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.cidr.execution.build.CidrBuild
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.io.File

/** Shows the output of the process of [context] (which must be set) as the build console of [taskName]. */
fun createBuildConsole(project: Project, environment: CidrToolEnvironment, projectDirectory: File, taskName: String,
                       taskDescription: String, sessionId: Any, context: CidrBuild.BuildContext) {
  println("[build] $taskDescription ($taskName) in $projectDirectory")
  context.processHandler?.addProcessListener(object : ProcessListener {
    override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
      event.text?.lineSequence()?.filter { it.isNotEmpty() }?.forEach { println("[build] $it") }
    }
  })
}

/** How many jobs a build runs at once by default. */
fun getDefaultBuildProcesses(): Int = Runtime.getRuntime().availableProcessors()
