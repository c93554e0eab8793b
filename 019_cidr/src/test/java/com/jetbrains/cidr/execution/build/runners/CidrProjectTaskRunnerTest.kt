package com.jetbrains.cidr.execution.build.runners

import com.intellij.openapi.project.Project
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskManager
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.TaskRunnerResults
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import com.intellij.task.ProjectTask as Task

/** A task for the test: its runner records its name, then gives [result] or throws [failure]. */
class FakeTask(val name: String,
               val result: ProjectTaskRunner.Result = TaskRunnerResults.SUCCESS,
               val parts: List<FakeTask>? = null,
               val failure: Throwable? = null) : Task

object FakeTaskRunner : CidrTaskRunner {
  val executed = CopyOnWriteArrayList<String>()

  override suspend fun executeTask(project: Project, task: Task, sessionId: Any, context: ProjectTaskContext): Promise<ProjectTaskRunner.Result> {
    task as FakeTask
    executed += task.name
    task.failure?.let { throw it }
    return AsyncPromise<ProjectTaskRunner.Result>().apply { setResult(task.result) }
  }

  override fun expandTask(task: Task): Collection<Task> = (task as FakeTask).parts ?: listOf(task)
}

/** Registered in the test plugin.xml as a project task runner. */
class FakeProjectTaskRunner : CidrProjectTaskRunner() {
  override fun canRun(projectTask: Task): Boolean = projectTask is FakeTask

  override fun runnerForTask(task: Task, project: Project): CidrTaskRunner = FakeTaskRunner
}

class CidrProjectTaskRunnerTest {
  private val project = Host.openProject(Files.createTempDirectory("cidrTasks"))

  @Before
  fun reset() = FakeTaskRunner.executed.clear()

  private fun build(vararg tasks: FakeTask): ProjectTaskManager.Result =
    ProjectTaskManager.getInstance(project).run(ProjectTaskContext("session"), *tasks).blockingGet(10_000)!!

  @Test
  fun tasksAreExpandedAndRunOneAfterAnother() {
    val result = build(FakeTask("lib", parts = listOf(FakeTask("lib.a"), FakeTask("lib.b"))), FakeTask("app"))
    assertEquals(listOf("lib.a", "lib.b", "app"), FakeTaskRunner.executed)
    assertFalse(result.hasErrors())
    assertFalse(result.isAborted)
  }

  @Test
  fun firstFailureStopsTheBuildAndAnEmptyExpansionRunsNothing() {
    assertTrue(build(FakeTask("a"), FakeTask("b", TaskRunnerResults.FAILURE), FakeTask("c")).hasErrors())
    assertEquals(listOf("a", "b"), FakeTaskRunner.executed)

    FakeTaskRunner.executed.clear()
    assertTrue(build(FakeTask("a"), FakeTask("nothing", parts = emptyList())).hasErrors())
    assertEquals(emptyList<String>(), FakeTaskRunner.executed)
  }

  @Test
  fun cancellationAbortsButAnErrorFails() {
    val cancelled = build(FakeTask("a", failure = CancellationException()), FakeTask("b"))
    assertTrue(cancelled.isAborted)
    assertFalse(cancelled.hasErrors())

    val broken = build(FakeTask("a", failure = IllegalStateException("broken runner")), FakeTask("b"))
    assertFalse(broken.isAborted)
    assertTrue(broken.hasErrors())
    assertEquals(listOf("a", "a"), FakeTaskRunner.executed)
  }
}
