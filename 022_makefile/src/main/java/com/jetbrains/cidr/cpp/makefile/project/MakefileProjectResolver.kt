package com.jetbrains.cidr.cpp.makefile.project

import com.intellij.build.events.BuildEvent
import com.intellij.execution.ExecutionException
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.Disposable
import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.ExternalSystemException
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.externalSystem.model.project.ModuleData
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationEvent
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.service.project.ExternalSystemProjectResolver
import com.intellij.openapi.util.Disposer
import com.jetbrains.cidr.cpp.makefile.MakefileLog
import com.jetbrains.cidr.cpp.makefile.MakefileUtil
import com.jetbrains.cidr.cpp.makefile.MakefileWorkspace
import com.jetbrains.cidr.cpp.makefile.fus.MkResolverErrorCounters
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefilePipelineStageListener
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileResolverState
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkMakeOutputAnalyzer
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.MkMakefileTargetAnalyzer
import com.jetbrains.cidr.cpp.makefile.project.resolver.constructor.MakefileProjectConstructorPImpl
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.AnalysisError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MkMessage
import com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.impl.MkDefaultProjectPreConfigurator
import com.jetbrains.cidr.cpp.makefile.settings.MakefileExecutionSettings
import com.jetbrains.cidr.cpp.makefile.settings.MakefileSettingsFacade
import com.jetbrains.cidr.cpp.makefile.util.posix.MkPosixShellScriptUtils
import com.jetbrains.cidr.external.system.model.ExternalModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads a Makefile project: runs the pre-configure commands (when there are any), then the analyses (the targets of
 * the Makefile, the compilation commands of a dry make run), and builds the project's module from what they find.
 * The load fails when make or a pre-configure command reports an error.
 */
class MakefileProjectResolver : ExternalSystemProjectResolver<MakefileExecutionSettings> {
  private val cancellations = ConcurrentHashMap<ExternalSystemTaskId, Disposable>()

  override fun resolveProjectInfo(
    id: ExternalSystemTaskId,
    projectPath: String,
    isPreviewMode: Boolean,
    settings: MakefileExecutionSettings?,
    listener: ExternalSystemTaskNotificationListener,
  ): DataNode<ProjectData> {
    val project = id.findProject() ?: throw ExternalSystemException("The project is closed")
    val executionSettings = settings ?: MakefileSettingsFacade(project, projectPath).asExecutionSettings()
    val projectDirectory = Path.of(projectPath)
    val projectData = ProjectData(MakefileUtil.ID, projectDirectory.fileName?.toString() ?: projectPath, projectPath, projectPath)
    val projectNode = DataNode(ProjectKeys.PROJECT, projectData, null)
    if (isPreviewMode) return projectNode

    val environment = try {
      MakefileWorkspace.getInstance(project).createEnvironment(executionSettings.toolchainName)
    }
    catch (e: ExecutionException) {
      throw ExternalSystemException(e.message, e)
    }
    val state = MakefileResolverState(project, environment, projectDirectory, executionSettings)
    val stageListener = object : MakefilePipelineStageListener {
      override fun onOutput(text: String, outputType: ProcessOutputType) = listener.onTaskOutput(id, text, outputType != ProcessOutputType.STDERR)

      override fun onEvent(event: BuildEvent) = listener.onStatusChange(ExternalSystemTaskNotificationEvent(id, event.message))
    }
    val cancellation = Disposer.newDisposable("Makefile project load")
    cancellations[id] = cancellation
    try {
      if (MkPosixShellScriptUtils.getContainsCode(executionSettings.preConfigureCommands) &&
          !MkDefaultProjectPreConfigurator().preConfigure(state, stageListener, cancellation)) {
        throw ExternalSystemException("The pre-configure commands failed")
      }
      val errors = ArrayList<MakefileError>()
      val counters = MkResolverErrorCounters(project)
      // The constructor's work runs in a scope of its own, whose supervisor jobs end when the load does.
      val constructorScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
      val module = runBlocking(Dispatchers.Default) {
        val constructor = MakefileProjectConstructorPImpl(state, constructorScope)
        val messages = Channel<MakefileAnalysisMessage>(Channel.UNLIMITED)
        launch {
          try {
            for (stage in listOf(MkMakefileTargetAnalyzer(state, stageListener), MkMakeOutputAnalyzer(state, stageListener))) {
              stage.analyze(messages)
            }
          }
          finally {
            messages.close()
          }
        }
        for (message in messages) {
          if (message is AnalysisError) {
            if (message !is MkMessage || message.isError) errors += message
            report(id, listener, message, message !is MkMessage || message.isError)
            continue
          }
          for (error in constructor.process(message)) {
            counters.reportError(error)
            report(id, listener, error, false)
          }
        }
        constructor.buildTree()
      }
      constructorScope.cancel()
      counters.logAllErrors()
      if (errors.isNotEmpty()) throw ExternalSystemException(errors.joinToString("\n") { it.message })

      val moduleData = ModuleData(projectData.externalName, MakefileUtil.ID, "CPP_MODULE", projectData.externalName, projectPath, projectPath)
      val moduleNode = projectNode.createChild(ProjectKeys.MODULE, moduleData)
      copyInto(moduleNode, module)
      for (configuration in module.data.resolveConfigurations) {
        for (file in configuration.fileConfigurations) {
          listener.onTaskOutput(id, "${file.file}: ${file.compilerSwitches.orEmpty().joinToString(" ")}\n", true)
        }
      }
      return projectNode
    }
    finally {
      cancellations.remove(id)
      Disposer.dispose(cancellation)
    }
  }

  override fun cancelTask(taskId: ExternalSystemTaskId, listener: ExternalSystemTaskNotificationListener): Boolean {
    val cancellation = cancellations.remove(taskId) ?: return false
    Disposer.dispose(cancellation)
    return true
  }

  private fun report(id: ExternalSystemTaskId, listener: ExternalSystemTaskNotificationListener, error: MakefileError, isError: Boolean) {
    MakefileLog.LOG.info("Makefile project load: $error")
    listener.onTaskOutput(id, (if (isError) "error: " else "warning: ") + error.message + "\n", !isError)
  }

  private fun <T> copyInto(parent: DataNode<*>, node: DataNode<T>) {
    val copy = parent.createChild(node.key, node.data)
    @Suppress("UNCHECKED_CAST")
    for (child in node.children) copyInto(copy, child as DataNode<Any?>)
  }
}

