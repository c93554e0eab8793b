/*
 * Imports a C/C++ project from a compile_commands.json file into the IDE's external-system model.
 * It turns the file into a project node with one C/C++ module node under it, and reports progress
 * to the listener as build events. A resolve runs from resolveProjectInfo or
 * resolveProjectMakefile through doResolveProjectInfo, which finds the database, then
 * generateCPPModule, which parses it, then doGenerateCPPModule, which keeps one command per source
 * file and converts the commands into resolve configurations. Cancellation is tracked per task id
 * by ExternalTaskDisposableCancellationService, and checkCancelled is called between the slow
 * steps.
 */
package com.jetbrains.cidr.cpp.compdb.project

import com.intellij.build.events.MessageEvent
import com.intellij.build.events.impl.BuildIssueEventImpl
import com.intellij.execution.ExecutionException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ExpirableExecutor
import com.intellij.openapi.application.impl.coroutineDispatchingContext
import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.ExternalSystemException
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemBuildEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemFinishEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemStartEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemTaskExecutionEvent
import com.intellij.openapi.externalSystem.model.task.event.Failure
import com.intellij.openapi.externalSystem.model.task.event.FailureResult
import com.intellij.openapi.externalSystem.model.task.event.SuccessResult
import com.intellij.openapi.externalSystem.model.task.event.TaskOperationDescriptor
import com.intellij.openapi.externalSystem.service.project.ExternalSystemProjectResolver
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil.toCanonicalPath
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.ConcurrencyUtil
import com.jetbrains.cidr.cpp.compdb.CompDBBundle
import com.jetbrains.cidr.cpp.compdb.CompDBLog
import com.jetbrains.cidr.cpp.compdb.ID
import com.jetbrains.cidr.cpp.compdb.CompDBWorkspace
import com.jetbrains.cidr.cpp.compdb.model.CompDBModel
import com.jetbrains.cidr.cpp.compdb.model.CompDBModelCommandObject
import com.jetbrains.cidr.cpp.compdb.model.CompDBModelResult
import com.jetbrains.cidr.cpp.compdb.model.toEvents
import com.jetbrains.cidr.cpp.compdb.model.Success
import com.jetbrains.cidr.cpp.compdb.settings.CompDBExecutionSettings
import com.jetbrains.cidr.cpp.external.system.project.attachExternalModule
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommandConverter
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.execution.build.issue.EnvironmentIssue
import com.jetbrains.cidr.external.system.ExternalBundle
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.external.system.model.ExternalResolveConfiguration
import com.jetbrains.cidr.external.system.model.impl.ExternalModuleImpl
import com.jetbrains.cidr.external.system.service.ExternalTaskDisposableCancellationService
import com.jetbrains.cidr.toolchains.EnvironmentProblems

import java.io.File
import java.util.UUID

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

/**
 * Resolver for compilation-database projects; it keeps no state of its own between calls, and all
 * per-task state lives in the cancellation service and the listener.
 */
class CompDBProjectResolver : ExternalSystemProjectResolver<CompDBExecutionSettings> {
  companion object {
    /**
     * Settings user-data key for an optional parent event id; when set, the parse and import
     * events are reported as children of that event, and when absent they have a null parent.
     */
    val PARENT_EVENT_ID_KEY: Key<String> = Key.create<String>("COMPDB_PARENT_EVENT_ID")

    /**
     * Builds a state node holding the environment's toolchain hash; generateCPPModule attaches it
     * as a child of the module node.
     */
    fun createStateData(environment: CPPEnvironment): DataNode<CompDBStateData> = DataNode(
      CompDBStateData.COMPDB_STATE_DATA_KEY,
      CompDBStateData(environment.calcToolchainHash()),
      null
    )

    /**
     * Writes every Failure result to the task output and the debug log, whether or not debug
     * logging is on. Only when debug is on does it also dump each command object of the first
     * Success model.
     */
    private fun logModelResults(results: List<CompDBModelResult>,
                                id: ExternalSystemTaskId,
                                listener: ExternalSystemTaskNotificationListener) {

      results.filterIsInstance<com.jetbrains.cidr.cpp.compdb.model.Failure>().let { failures ->
        CompDBLog.LOG.debug("CompDB model parsing finished with ${failures.size} failures!")
        failures.forEach {
          listener.onTaskOutput(id, it.message + "\n", false)
          CompDBLog.LOG.debug("Failure: $it")
        }
      }

      // The model dump below can be large, so it is skipped unless debug logging is enabled.
      if (!CompDBLog.LOG.isDebugEnabled) return

      (results.firstOrNull { it is Success } as? Success)?.also {
        it.model?.also { cppModel ->
          CompDBLog.LOG.debug("Parsed model: ")
          cppModel.commandObjects.forEach { commandObject ->
            CompDBLog.LOG.debug(commandObject.toString())
          }
        }
      }
    }
  }

  /**
   * Entry point for the external-system framework. It registers the task with the cancellation
   * service before resolving and always unregisters it in finally, even when the resolve throws.
   */
  @Throws(ExternalSystemException::class, IllegalStateException::class)
  override fun resolveProjectInfo(id: ExternalSystemTaskId,
                                  projectPath: String,
                                  isPreviewMode: Boolean,
                                  settings: CompDBExecutionSettings?,
                                  listener: ExternalSystemTaskNotificationListener): DataNode<ProjectData> {
    try {
      val cancellationDisposable = ExternalTaskDisposableCancellationService.getInstance().start(id)
      // A null disposable means the task could not be registered, and the resolve stops with an
      // IllegalArgumentException.
      requireNotNull(cancellationDisposable) { CompDBBundle.message("project.resolver.unexpected.error.message") }

      return this.doResolveProjectInfo(id, projectPath, settings, listener)

    }
    catch (ex : ProcessCanceledException) {
      // Cancellation raised by checkCancelled or by the parser is reported to the framework as an
      // ExternalSystemException with a cancelled message.
      throw ExternalSystemException(CompDBBundle.message("project.resolver.cancelled.message"))
    }
    finally {
      ExternalTaskDisposableCancellationService.getInstance().finish(id)
    }
  }

  /**
   * Same resolve as resolveProjectInfo, except that it requires the task to be registered already,
   * since findDisposable only looks the task up. It does not call finish, so unregistering is left
   * to whoever called start.
   */
  @Throws(ExternalSystemException::class, IllegalStateException::class)
  fun resolveProjectMakefile(id: ExternalSystemTaskId,
                             projectPath: String,
                             settings: CompDBExecutionSettings?,
                             listener: ExternalSystemTaskNotificationListener): DataNode<ProjectData> {
    try {
      val cancellationDisposable = ExternalTaskDisposableCancellationService.getInstance().findDisposable(id)
      requireNotNull(cancellationDisposable) { CompDBBundle.message("project.resolver.unexpected.error.message") }

      return this.doResolveProjectInfo(id, projectPath, settings, listener)

    }
    catch (ex : ProcessCanceledException) {
      throw ExternalSystemException(CompDBBundle.message("project.resolver.cancelled.message"))
    }
  }

  /**
   * Cancels through the shared service, which is how a running resolve for the same id sees
   * checkCancelled throw.
   */
  override fun cancelTask(taskId: ExternalSystemTaskId,
                          listener: ExternalSystemTaskNotificationListener): Boolean =
    ExternalTaskDisposableCancellationService.getInstance().cancel(taskId)

  @Throws(ProcessCanceledException::class)
  fun checkCancelled(taskId: ExternalSystemTaskId) =
    ExternalTaskDisposableCancellationService.getInstance().checkCancelled(taskId)

  /**
   * Returns the project node with the C/C++ module attached. A missing IDE project, bad path or
   * missing database fails through requireNotNull.
   */
  private fun doResolveProjectInfo(id: ExternalSystemTaskId,
                                   projectPath: String,
                                   settings: CompDBExecutionSettings?,
                                   listener: ExternalSystemTaskNotificationListener): DataNode<ProjectData> {
    val project = requireNotNull(id.findProject()) { CompDBBundle.message("project.resolver.unexpected.error.message") }
    val projectPathIO = File(projectPath)

    // projectPath may name either the project directory or a file inside it; for a file such as
    // /src/app/compile_commands.json the directory is /src/app.
    val projectDirIO = if (projectPathIO.isDirectory) projectPathIO else projectPathIO.parentFile
    requireNotNull(projectDirIO) { ExternalBundle.message("project.path.invalid.message", projectPath) }

    val database = try {
      // The database must be named compile_commands.json and sit directly in the project
      // directory. The refresh flag of findFileByIoFile lets a directory that is new on disk still
      // be found.
      requireNotNull(VfsUtil.findFileByIoFile(projectDirIO, true)) { ExternalBundle.message("project.path.invalid.message", projectDirIO.path) }
      .run { VfsUtil.findRelativeFile(this, "compile_commands.json") }
      .let { requireNotNull(it) { CompDBBundle.message("compilation.database.file.not.found.message", projectDirIO.path) } }
      .also { checkCancelled(id) }
    }
    catch (ex : ExecutionException) {
      // Wrapped so callers see only ExternalSystemException for execution problems.
      throw ExternalSystemException(ex)
    }

    val projectName = project.name
    // The IDE project path falls back to the database directory when the project has no base path;
    // the linked external path is always the database directory.
    val ideProjectPath = project.basePath ?: projectDirIO.path

    val projectData = ProjectData(
      ID,
      projectName,
      toCanonicalPath(ideProjectPath),
      toCanonicalPath(projectDirIO.path)
    )

    val projectNode = DataNode(ProjectKeys.PROJECT, projectData, null)
    checkCancelled(id)

    CompDBLog.LOG.debug("Resolving CompDB $projectName project")

    // Null settings fall back to the defaults, so the steps below never get null settings.
    val cppModuleNode = generateCPPModule(id, project, database, settings ?: CompDBExecutionSettings.default(), listener)

    attachExternalModule(project, ID, projectPathIO.toPath(), projectNode, cppModuleNode)

    return projectNode
  }

  /**
   * Creates the toolchain environment, parses the database and builds the module node, in that
   * order, checking for cancellation between steps.
   */
  private fun generateCPPModule(id: ExternalSystemTaskId,
                                project: Project,
                                database: VirtualFile,
                                settings: CompDBExecutionSettings,
                                listener: ExternalSystemTaskNotificationListener): DataNode<ExternalModule> {
    val environmentProblems = EnvironmentProblems()
    val environment = CompDBWorkspace.getInstance(project).createEnvironment(project, settings.toolchainName, environmentProblems, false, null)

    // Environment problems are reported as error build issues before the null check, so the user
    // still sees why environment creation failed.
    environmentProblems.problems.forEach {
      listener.onStatusChange(ExternalSystemBuildEvent(id, BuildIssueEventImpl(id, EnvironmentIssue(it), MessageEvent.Kind.ERROR)))
    }

    // This exception has no message; the build issues reported just above carry the explanation.
    if (environment == null) throw ExternalSystemException()

    checkCancelled(id)

    CompDBLog.LOG.debug("Resolving CompDB project in environment: $environment")

    val modelStartEvent = reportModelStartEvent(id, listener, settings.getUserData(PARENT_EVENT_ID_KEY))
    // If the task was never registered with the cancellation service, a fresh disposable is used,
    // and parsing then cannot be cancelled through that service.
    val cancellationDisposable = ExternalTaskDisposableCancellationService.getInstance().findDisposable(id) ?: Disposer.newDisposable(id.toString())

    // Synchronous, non-recursive refresh of the database file, so the parser reads its current
    // content from disk.
    VfsUtil.markDirtyAndRefresh(false, false, false, database)
    // In unit-test mode the model is created with macros from the settings' data context;
    // otherwise only the JSON and the environment are used.
    val modelResults = if (ApplicationManager.getApplication().isUnitTestMode)
      CompDBModel.createFromJsonWithMacros(database, environment, settings.dataContext, cancellationDisposable)
    else
      CompDBModel.createFromJson(database, environment, cancellationDisposable)

    checkCancelled(id)

    // Throws IllegalStateException when parsing produced no usable model, after the parse events
    // have been reported.
    val model = reportModelResults(id, modelStartEvent, listener, settings.getUserData(PARENT_EVENT_ID_KEY), modelResults)
    val node = doGenerateCPPModule(project, id, model, environment, settings, listener)
    checkCancelled(id)

    node.addChild(createStateData(environment))
    listener.onTaskOutput(id, CompDBBundle.message("project.resolver.general.success.message") + "\n", true)

    return node
  }

  /**
   * Keeps one command per source file, converts the commands into resolve configurations, and
   * wraps them in a module node, all inside a reported import event.
   */
  private fun doGenerateCPPModule(project: Project,
                                  resolveTaskId: ExternalSystemTaskId,
                                  model: CompDBModel,
                                  environment: CPPEnvironment,
                                  settings: CompDBExecutionSettings,
                                  listener: ExternalSystemTaskNotificationListener): DataNode<ExternalModule> {

    val importEventData = reportImportStart(resolveTaskId, listener, settings.getUserData(PARENT_EVENT_ID_KEY))
    val unresolvedCompilers = HashSet<File>()

    checkCancelled(resolveTaskId)

    // Command objects grouped by their source file
    val grouping = CompDBProjectResolverDoGenerateCPPModuleInlinedGroupingByClosure(model.commandObjects)

    // eachCount only feeds the duplicate warnings; for example, three commands for a.cpp give one
    // warning naming a.cpp. The let then drops the counts and goes back to the grouping itself.
    val filteredCommands = grouping
      .eachCount()
      .filter { it.value > 1 }
      .also {
        it.forEach { (file, _) ->
          val message = CompDBBundle.message("project.resolver.several.commands.for.file.warning", file.toString())
          listener.onTaskOutput(resolveTaskId, "$message\n", true)
          CompDBLog.LOG.debug(message)
        }
      }
      .let { grouping
        .aggregate<CompDBModelCommandObject, File, CompDBModelCommandObject?> { _, accumulator, element, first -> if (first) element else accumulator } }
      .values
      .filterNotNull()

    // Compilers that cannot be resolved during conversion are collected into unresolvedCompilers
    // instead of stopping the import.
    val cppConfigs = convertCommandsToConfigs(project, filteredCommands, resolveTaskId, environment, unresolvedCompilers)

    val node = DataNode<ExternalModule>(ExternalModule.OC_MODULE_KEY, ExternalModuleImpl(cppConfigs), null)

    // Unresolved compilers are reported as children of the import event, so they appear before
    // that event is finished.
    reportUnresolvedCompilers(resolveTaskId, unresolvedCompilers, listener, importEventData.id)
    reportImportFinish(resolveTaskId, importEventData, listener, settings.getUserData(PARENT_EVENT_ID_KEY))

    return node
  }

  /**
   * Runs the command conversion as coroutines and returns the configurations in insertion order,
   * with duplicates dropped by the LinkedHashSet.
   */
  private fun convertCommandsToConfigs(project: Project,
                                       filteredCommands: List<CompDBModelCommandObject>,
                                       resolveTaskId: ExternalSystemTaskId,
                                       environment: CPPEnvironment,
                                       unresolvedCompilers: MutableSet<File>): Set<ExternalResolveConfiguration> {
    val cancellationDisposable = ExternalTaskDisposableCancellationService.getInstance().findDisposable(resolveTaskId) ?: Disposer.newDisposable(resolveTaskId.toString())
    // A same-thread executor keeps the coroutine work on the thread blocked in runBlocking.
    // Expiring with the task's disposable stops dispatch once the task is cancelled.
    val context = ExpirableExecutor.on(ConcurrencyUtil.newSameThreadExecutorService()).expireWith(cancellationDisposable).coroutineDispatchingContext()
    // SupervisorJob keeps a failure in one child coroutine from cancelling its siblings.
    val converter = CPPCompilationCommandConverter(environment, project, context + SupervisorJob())
    val configurations = LinkedHashSet<ExternalResolveConfiguration>()

    runBlocking { CompDBProjectResolverConvertCommandsToConfigsClosure(filteredCommands, configurations, converter, unresolvedCompilers)(this) }

    return configurations
  }

  /**
   * Emits the start of the parse step under a unique "parse:" id and returns what is needed later
   * to emit its finish and to nest the per-result events.
   */
  private fun reportModelStartEvent(resolveTaskId: ExternalSystemTaskId,
                                    listener: ExternalSystemTaskNotificationListener,
                                    parentId: String?): EventData {
    val parseEventId = "parse:${UUID.randomUUID()}"
    val parseTaskDescriptor = TaskOperationDescriptor(CompDBBundle.message("parse.task.display.name"), System.currentTimeMillis(), "config-parse")
    val parseStartEvent = ExternalSystemStartEvent(parseEventId, parentId, parseTaskDescriptor)

    listener.onStatusChange(ExternalSystemTaskExecutionEvent(resolveTaskId, parseStartEvent))

    return EventData(parseEventId, parseTaskDescriptor, parseStartEvent)
  }

  /**
   * Emits events for each parse result and then the parse finish event, and returns the first
   * Success model. An empty result list, or a list with no Success or a Success with a null model,
   * ends the parse event as failed and throws IllegalStateException with the failure's message.
   */
  private fun reportModelResults(resolveTaskId: ExternalSystemTaskId,
                                 startEventData: EventData,
                                 listener: ExternalSystemTaskNotificationListener,
                                 parentId: String?,
                                 modelResults: List<CompDBModelResult>): CompDBModel {
    // Model result
    var parseEventResult = if (modelResults.isEmpty()) {
      val message = CompDBBundle.message("model.unexpected.error.message")
      // Start and end times of this result are both the parse start time, so the parse event shows
      // no duration.
      FailureResult(startEventData.startEvent.eventTime, startEventData.startEvent.eventTime, listOf(Failure(message, message, emptyList())))
    }
    else null

    val model = (modelResults.firstOrNull { it is Success } as? Success)?.model

    logModelResults(modelResults, resolveTaskId, listener)

    // Report single model results
    (modelResults.filterIsInstance<com.jetbrains.cidr.cpp.compdb.model.Failure>() + modelResults.firstOrNull { it is Success }).filterNotNull().forEach {
      reportSingleModelResult(resolveTaskId, listener, it, startEventData.id)
    }

    // Result
    if (model == null) {
      val message = CompDBBundle.message("project.resolver.general.error.message")
      // A missing model overrides the empty-list failure with the general error message, so the
      // thrown message is the general one whenever model is null.
      parseEventResult = FailureResult(startEventData.startEvent.eventTime, startEventData.startEvent.eventTime, listOf(Failure(message, message, emptyList())))
    }

    // Report result
    val parseFinishEvent = ExternalSystemFinishEvent(startEventData.id, parentId, startEventData.descriptor, parseEventResult ?: SuccessResult(startEventData.startEvent.eventTime, startEventData.startEvent.eventTime, true))
    listener.onStatusChange(ExternalSystemTaskExecutionEvent(resolveTaskId, parseFinishEvent))

    // Thrown only after the finish event is sent, so the build view never shows the parse step as
    // still running.
    if (parseEventResult is FailureResult) throw IllegalStateException(parseEventResult.failures.firstOrNull()!!.message)

    // Safe to assert here: a null model always set parseEventResult to a FailureResult, which
    // threw above.
    return model!!
  }

  /**
   * Each result becomes a start and a finish event nested under the parse event id.
   */
  private fun reportSingleModelResult(resolveTaskId: ExternalSystemTaskId,
                                      listener: ExternalSystemTaskNotificationListener,
                                      modelResult: CompDBModelResult,
                                      parseEventId: String) {
    val (startEvent, finishEvent) = modelResult.toEvents(parseEventId)
    listener.onStatusChange(ExternalSystemTaskExecutionEvent(resolveTaskId, startEvent))
    listener.onStatusChange(ExternalSystemTaskExecutionEvent(resolveTaskId, finishEvent))
  }

  /**
   * Emits the start of the import step under a unique "import:" id; its id also becomes the parent
   * of the unresolved-compiler events.
   */
  private fun reportImportStart(resolveTaskId: ExternalSystemTaskId,
                                listener: ExternalSystemTaskNotificationListener,
                                parentId: String?): EventData {
    val importEventId = "import:${UUID.randomUUID()}"
    val importTaskDescriptor = TaskOperationDescriptor(CompDBBundle.message("import.task.display.name"), System.currentTimeMillis(), "import-model")
    val importStartEvent = ExternalSystemStartEvent(importEventId, parentId, importTaskDescriptor)

    listener.onStatusChange(ExternalSystemTaskExecutionEvent(resolveTaskId, importStartEvent))

    return EventData(importEventId, importTaskDescriptor, importStartEvent)
  }

  private fun reportImportFinish(resolveTaskId: ExternalSystemTaskId,
                                 startEventData: EventData,
                                 listener: ExternalSystemTaskNotificationListener,
                                 parentId: String?) {
    // Unlike the parse event, the import finish uses the current time, so its duration covers the
    // conversion work.
    val importEventResult = SuccessResult(startEventData.startEvent.eventTime, System.currentTimeMillis(), true)
    val importFinishEvent = ExternalSystemFinishEvent(startEventData.id, parentId, startEventData.descriptor, importEventResult)

    listener.onStatusChange(ExternalSystemTaskExecutionEvent(resolveTaskId, importFinishEvent))
  }

  /**
   * For each compiler path, writes the message to the error output (stdOut is false) and the debug
   * log. It also sends a start event and an immediate failed finish event with a unique id under
   * the given parent.
   */
  private fun reportUnresolvedCompilers(resolveTaskId: ExternalSystemTaskId,
                                        unresolvedCompilers: Set<File>,
                                        listener: ExternalSystemTaskNotificationListener,
                                        parentEventId: String?) {
    if (unresolvedCompilers.isEmpty()) return

    unresolvedCompilers.forEach {
      val message = CompDBBundle.message("project.resolver.cannot.resolve.compiler.error", it)

      listener.onTaskOutput(resolveTaskId, "$message\n", false)
      CompDBLog.LOG.debug(message)

      val compilerEventId = "unresolved-compiler:${UUID.randomUUID()}"
      val compilerTaskDescriptor = TaskOperationDescriptor(message, System.currentTimeMillis(), "unresolved-compiler")
      val compilerStartEvent = ExternalSystemStartEvent(compilerEventId, parentEventId, compilerTaskDescriptor)
      val compilerEventResult = FailureResult(compilerStartEvent.eventTime, compilerStartEvent.eventTime, listOf(Failure(message, message, emptyList())))
      val compilerFinishEvent = ExternalSystemFinishEvent(compilerEventId, parentEventId, compilerTaskDescriptor, compilerEventResult)

      listener.onStatusChange(ExternalSystemTaskExecutionEvent(resolveTaskId, compilerStartEvent))
      listener.onStatusChange(ExternalSystemTaskExecutionEvent(resolveTaskId, compilerFinishEvent))
    }
  }
}
