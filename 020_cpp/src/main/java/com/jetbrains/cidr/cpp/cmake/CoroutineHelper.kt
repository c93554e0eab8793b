/*
 * Bridges blocking callers to suspending code and indicator-based code. Each call runs inside
 * runBlockingCancellable, which holds the calling thread until the work inside finishes and
 * returns its value.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.task.ProjectTaskContext
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.execution.build.runners.CMakeCompileTaskRunner
import com.jetbrains.cidr.execution.ExecutionResult
import com.jetbrains.cidr.execution.build.CidrBuildResult
import java.util.concurrent.Callable

/**
 * Blocks until compileFile returns and hands back its result. The arguments are passed on in
 * order, with null in the sixth position.
 */
internal fun compileSingleFile(project: Project,
                               file: VirtualFile,
                               virtualFile: VirtualFile,
                               configurations: CMakeAppRunConfiguration.BuildAndRunConfigurations,
                               s: String,
                               listener: ProcessListener,
                               context: ProjectTaskContext): ExecutionResult<CidrBuildResult> = runBlockingCancellable {
  CMakeCompileTaskRunner.compileFile(project, file, virtualFile, configurations, s, null, listener, context)
}


internal fun <T: Any?> wrap(runnable: Callable<T>): T = runBlockingCancellable {
  // The callable runs with a progress indicator linked to the coroutine, so cancelling the
  // coroutine reaches code that checks that indicator. The callable's return value becomes the
  // result of wrap.
  coroutineToIndicator {
    runnable.call()
  }
}
