// Stand-in for the CMake engine's single-file compile runner: the CMake build engine is not in this stand-in.
package com.jetbrains.cidr.cpp.execution.build.runners

import com.intellij.execution.ExecutionException
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.task.ProjectTaskContext
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.execution.ExecutionResult
import com.jetbrains.cidr.execution.build.CidrBuildResult

class CMakeCompileTaskRunner {
  companion object {
    /** No CMake build engine runs here: the result carries the error that says so. */
    suspend fun compileFile(project: Project, file: VirtualFile, virtualFile: VirtualFile,
                            configurations: CMakeAppRunConfiguration.BuildAndRunConfigurations, s: String, target: Any?,
                            listener: ProcessListener, context: ProjectTaskContext): ExecutionResult<CidrBuildResult> =
      ExecutionResult(null, ExecutionException("the CMake build engine is not part of the host stand-in: ${file.path} not compiled"))
  }
}
