/*
 * Adds a before-run step that compiles the source file of a CppFileRunConfiguration and blocks
 * until that build ends. executeTask gets the build target from CppFileBuildTargetsService and
 * asks ProjectTaskManager to build its configuration, with debug info forced under the Debug
 * executor. It then turns the asynchronous result into a CompletableFuture and waits on it. A true
 * result lets the launch go on, and false means the build had errors.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.BeforeRunTask
import com.intellij.execution.BeforeRunTaskProvider
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.impl.ExecutionManagerImpl
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Key
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskManager
import com.jetbrains.cidr.execution.build.CidrBuildTargetAction
import java.util.concurrent.CompletableFuture
import javax.swing.Icon

/**
 * Before-run task that builds the source file of a [CppFileRunConfiguration] and waits for the build result.
 */
class CppFileBuildBeforeRunTaskProvider : BeforeRunTaskProvider<CppFileBuildBeforeRunTaskProvider.BasicBuildBeforeRunTask>() {
  class BasicBuildBeforeRunTask : BeforeRunTask<BasicBuildBeforeRunTask>(ID) {
    init {
      // New tasks start enabled, so the build step is on by default for each file run
      // configuration.
      isEnabled = true
    }
  }

  override fun getId(): Key<BasicBuildBeforeRunTask> = ID

  override fun getName(): String = CLionRunFileBundle.message("before.run.build.task.name")

  override fun getIcon(): Icon = CidrBuildTargetAction.ICON

  /**
   * Only file run configurations get this task, and returning null keeps it off every other
   * configuration type.
   */
  override fun createTask(runConfiguration: RunConfiguration): BasicBuildBeforeRunTask? =
    when (runConfiguration) {
    is CppFileRunConfiguration -> BasicBuildBeforeRunTask()
    else -> null
  }

  override fun canExecuteTask(configuration: RunConfiguration, task: BasicBuildBeforeRunTask): Boolean =
    configuration is CppFileRunConfiguration

  override fun executeTask(context: DataContext, configuration: RunConfiguration, environment: ExecutionEnvironment, task: BasicBuildBeforeRunTask): Boolean {
    val taskManager = ProjectTaskManager.getInstance(configuration.project)
    // Starting under the "Debug" executor makes getSwitchBuilder add debug info, even if the
    // user's compiler options lack it.
    val forceDebugBuild = environment.executor.id == "Debug"
    val target =  configuration.project.service<CppFileBuildTargetsService>().getTargetFor(configuration as CppFileRunConfiguration)
    val buildTask = taskManager.createBuildTask(true, target.buildConfiguration.withForceDebugCompilation(forceDebugBuild))
    // The launch's session id and the configuration form the task context, which ties this build
    // to the current launch.
    val sessionId = ExecutionManagerImpl.EXECUTION_SESSION_ID_KEY.get(environment)
    val taskContext = ProjectTaskContext(sessionId, configuration)
    val future = CompletableFuture<Boolean>()
    taskManager
      .run(taskContext, buildTask)
      .onSuccess { result ->
        when {
          // Cancelling makes future.get() below throw CancellationException instead of returning.
          // An error raised by the task manager makes it throw ExecutionException.
          result.isAborted -> future.cancel(false)
          result.hasErrors() -> future.complete(false)
          else -> future.complete(true)
        }
      }.onError { throwable ->
        future.completeExceptionally(throwable)
      }
    // Blocks the calling thread until one of the callbacks above completes the future.
    return future.get()
  }

  companion object {
    /**
     * Key named after the task class, shared by getId and every task this provider creates.
     */
    private val ID: Key<BasicBuildBeforeRunTask> = Key.create(BasicBuildBeforeRunTask::class.java.name)
  }

}
