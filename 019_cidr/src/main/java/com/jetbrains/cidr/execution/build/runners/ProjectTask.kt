/*
 * Runs a batch of project tasks in order through runners chosen by the parent runner, and reports
 * one combined result on the shared promise. The tasks are first expanded into subtasks, then run
 * one at a time, blocking on each result. A missing runner, a result other than SUCCESS, an
 * interruption or an error settles the promise and ends the run.
 */
package com.jetbrains.cidr.execution.build.runners

import com.intellij.openapi.project.Project
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults.ABORTED
import com.intellij.task.TaskRunnerResults.FAILURE
import com.intellij.task.TaskRunnerResults.SUCCESS
import java.util.concurrent.CancellationException
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.isPending

internal class ProjectTask(private val project: Project,
                                  private val tasks: Array<out com.intellij.task.ProjectTask>,
                                  private val parentRunner: CidrProjectTaskRunner,
                                  private val totalPromise: AsyncPromise<ProjectTaskRunner.Result>,
                                  private val sessionId: Any,
                                  private val context: ProjectTaskContext) {

    suspend fun run() {
        val myTasks = collectTasks(tasks)

        // An empty list means either no task was runnable or some task expanded to nothing, and
        // both count as FAILURE.
        if (myTasks.isEmpty()) {
            totalPromise.setResult(FAILURE)
            return
        }

        try {
            for (task in myTasks) {
                // The runner is looked up again for each expanded subtask, not reused from the
                // task it came from.
                val runner = parentRunner.runnerForTask(task, project)
                if (runner == null) {
                    totalPromise.setResult(FAILURE)
                    return
                }
                val promise = runTask(runner, project, task, sessionId, context)
                // Tasks run one after another; stop at the first one that does not succeed
                val result = promise.blockingGet(Int.MAX_VALUE)
                if (result !== SUCCESS) {
                    totalPromise.setResult(FAILURE)
                    return
                }
            }
            // This only sets SUCCESS if the shared promise has not already been settled.
            if (totalPromise.isPending) {
                totalPromise.setResult(SUCCESS)
            }
        } catch (e: InterruptedException) {
            totalPromise.setResult(ABORTED)
        } catch (e: CancellationException) {
            totalPromise.setResult(ABORTED)
        } catch (e: Throwable) {
            LOG.error(e)
            totalPromise.setResult(FAILURE)
        }
    }

    private suspend fun runTask(runner: CidrTaskRunner,
                                project: Project,
                                task: com.intellij.task.ProjectTask,
                                sessionId: Any,
                                context: ProjectTaskContext
    ): Promise<ProjectTaskRunner.Result> {
        return runner.executeTask(project, task, sessionId, context)
    }

    /**
     * Drops tasks the parent runner cannot run or has no runner for, then expands the rest. For
     * example, expansions [a,b] and [c] give [a,b,c], while [a,b] and [] give an empty list.
     */
    private fun collectTasks(tasks: Array<out com.intellij.task.ProjectTask>): Collection<com.intellij.task.ProjectTask> = tasks
            .filter { parentRunner.canRun(project, it) }
            .map { it to parentRunner.runnerForTask(it, project) }
            .filter { it.second != null }
            .map { it.second!!.expandTask(it.first) }
            .let { if (it.any { it.isEmpty() }) emptyList() else it.flatten() }
}
