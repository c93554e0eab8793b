package com.jetbrains.cidr.execution.build.runners

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

internal val LOG = logger<CidrProjectTaskRunner>()

/**
 * A project task runner that hands each task to the [CidrTaskRunner] for it and runs them one after another.
 */
abstract class CidrProjectTaskRunner : ProjectTaskRunner() {
  abstract fun runnerForTask(task: com.intellij.task.ProjectTask, project: Project): CidrTaskRunner?

  override fun run(project: Project, context: ProjectTaskContext, vararg tasks: com.intellij.task.ProjectTask): Promise<Result> {
    val promise = AsyncPromise<Result>()
    CoroutineScope(Dispatchers.IO).launch {
      ProjectTask(project, tasks, this@CidrProjectTaskRunner, promise, context.sessionId ?: Any(), context).run()
    }
    return promise
  }
}
