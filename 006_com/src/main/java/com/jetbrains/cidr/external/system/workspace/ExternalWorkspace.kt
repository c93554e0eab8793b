/*
 * Keeps the IDE's C/C++ resolve model in step with modules imported by an external build system.
 * Module pairs enter through update, which announces the scheduled update and pushes them into a
 * replayed shared flow; the collector launched at construction receives only the latest batch
 * after 500 ms without new emissions. doUpdate saves documents and builds a modifiable OC model
 * with no lock held, creating a tool environment and scheduling compiler-info collection for each
 * resolve configuration. It then commits the model in an EDT write action and refreshes content
 * roots. Listeners and the workspace manager are told when loading starts and ends, failure
 * included, and compiler-info messages go to a build tool window or a notification depending on a
 * registry key.
 */
package com.jetbrains.cidr.external.system.workspace

import com.intellij.build.BuildContentManager
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.events.BuildEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.impl.FailureResultImpl
import com.intellij.build.events.impl.FinishBuildEventImpl
import com.intellij.build.events.impl.MessageEventImpl
import com.intellij.build.events.impl.SkippedResultImpl
import com.intellij.build.events.impl.StartBuildEventImpl
import com.intellij.build.events.impl.SuccessResultImpl
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.externalSystem.model.project.ModuleData
import com.intellij.openapi.externalSystem.service.project.ProjectDataManager
import com.intellij.openapi.externalSystem.service.project.manage.ExternalProjectsManager
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.getApplication
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.concurrency.annotations.RequiresWriteLock
import com.intellij.util.containers.MultiMap
import com.jetbrains.cidr.CidrWorkspaceBundle
import com.jetbrains.cidr.external.system.ExternalBundle
import com.jetbrains.cidr.external.system.ExternalLog
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.external.system.model.ExternalResolveConfiguration
import com.jetbrains.cidr.external.system.model.impl.ExternalLanguageConfigurationImpl
import com.jetbrains.cidr.external.system.ui.CompilerInfoNotificationBuilder
import com.jetbrains.cidr.external.system.ui.CompilerInfoViewManager
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.OCVariant
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.OCWorkspaceInitializationUtil
import com.jetbrains.cidr.lang.workspace.compiler.CompilerInfoCache
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.cidr.project.workspace.OCRootsSynchronizer
import com.jetbrains.cidr.project.workspace.ReloadableWorkspace
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import java.io.File
import java.nio.file.Path
import java.util.UUID
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import org.jdom.Element
import org.jetbrains.annotations.NonNls

abstract class ExternalWorkspace(project: Project) : CidrWorkspace(project), ReloadableWorkspace<Any>,
  PersistentStateComponent<Element>, Disposable {

  companion object {
    /**
     * Pairs each OC module node with the data of its nearest MODULE ancestor and drops nodes that
     * have none, so the result can be shorter than findExternalModuleNodes.
     */
    @JvmStatic
    fun findExternalModules(project: Project): Collection<Pair<ModuleData, ExternalModule>> {
      val externalModules = findExternalModuleNodes(project)
      return externalModules
        .map { ExternalSystemApiUtil.findParent(it, ProjectKeys.MODULE) to it }
        .filter { it.first != null }
        .map { it.first!!.data to it.second.data }
    }

    /**
     * Walks every registered external system manager, merges their project data, removes duplicate
     * and null structure roots, and collects the OC module nodes under every MODULE node.
     */
    @JvmStatic
    fun findExternalModuleNodes(project: Project): Collection<DataNode<ExternalModule>> {
      return ExternalSystemApiUtil.getAllManagers()
        .map { it.systemId }
        .flatMap { ProjectDataManager.getInstance().getExternalProjectsData(project, it) }
        .map { it.externalProjectStructure }
        .distinct()
        .filterNotNull()
        .flatMap { ExternalSystemApiUtil.findAll(it, ProjectKeys.MODULE) }
        .flatMap { ExternalSystemApiUtil.findAll(it, ExternalModule.OC_MODULE_KEY) }
    }

    /**
     * Prefixes the module name only when one is given; for example, base "Debug" with module "app"
     * becomes "app: Debug", and without a module it stays "Debug".
     */
    private fun configurationId(baseId: String, moduleName: String?): String {
      return if (moduleName == null) baseId else "$moduleName: $baseId"
    }
  }

  /**
   * With replay 1 and DROP_OLDEST, tryEmit never suspends or fails. A new batch replaces one that
   * has not been delivered, and the last batch is replayed to a late collector until unload clears
   * it.
   */
  private val myReloadsFlow = MutableSharedFlow<Collection<Pair<ModuleData, ExternalModule>>>(
    replay = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  init {
    // Runs in the project's ExternalWorkspaceScope. debounce waits for 500 ms of quiet, and
    // collectLatest cancels the handling of an older batch when a newer one arrives.
    project.service<ExternalWorkspaceScope>().coroutineScope.launch {
      myReloadsFlow.debounce(500.milliseconds).collectLatest(ExternalWorkspaceClosure1x1(project, this@ExternalWorkspace))
    }
  }

  /**
   * doUpdateOCModel calls this with checkIfFunctional false and no missing-toolchain callback. It
   * then throws any collected problems before asserting that the result is non-null.
   */
  abstract fun createEnvironment(
    project: Project?,
    toolchainNameOrNullForDefault: String?,
    problems: EnvironmentProblems,
    checkIfFunctional: Boolean,
    onMissingToolchain: Runnable?
  ): CidrToolEnvironment?

  open fun projectOpened() {
    // Either branch updates the manager, so after this call the workspace state reflects the
    // outcome of the load.
    if (load(true)) {
      CidrWorkspaceManager.getInstance(myProject).markLoaded(this)
    } else {
      CidrWorkspaceManager.getInstance(myProject).markNotLoaded(this)
    }
  }

  override fun dispose() {
    // Unloading with projectClosing set also clears the replayed module batch through the unload
    // override.
    unload(true)
  }

  override fun initializeAndStart(): Boolean {
    return initialize(null)
  }

  fun initialize(openProjectDir: File?): Boolean {
    // Stops here if base initialization fails, so linking, root syncing and listener notification
    // only happen for a workspace that has started.
    if (!super.initializeAndStart()) {
      return false
    }

    // initializeAndStart passes null, so only callers that pass a directory can link here, and
    // only when the workspace is not already linked.
    if (!isLinked && openProjectDir != null) {
      linkWithProject(openProjectDir.toPath(), true)
    }

    @Suppress("DEPRECATION")
    com.jetbrains.cidr.project.workspace.OCRootsSynchronizer.getInstance(myProject).installLegacyClasspathStorage("External")
    // Content roots are updated once the OC workspace is ready, on the EDT inside a write action,
    // the same locking commitOCModel uses for its root update.
    OCWorkspaceInitializationUtil.runWhenOrIfOCWorkspaceIsInitialized(project, this) {
      runInEdt {
        runWriteAction {
          ExternalLog.LOG.debug { "ExternalWorkspace initialization. Updating content roots" }
          updateContentRoots()
        }
      }
    }

    // Listeners receive the project path as a File, or null when no project path is set.
    myProject.messageBus.syncPublisher(ExternalWorkspaceListener.TOPIC).initialized(this, projectPathOrNull?.toFile())

    CidrWorkspaceManager.getInstance(myProject).markInitialized(this)

    return true
  }

  override fun unload(projectClosing: Boolean): Boolean {
    val removed = super.unload(projectClosing)
    if (!removed) return false

    // Clearing the replay cache keeps a later collector from receiving the last module batch of
    // this unloaded workspace.
    myReloadsFlow.resetReplayCache()
    return true
  }

  override fun scheduleReload() {
    // Marks the canonical project path dirty in the external projects watcher and leaves the
    // actual reimport to the watcher.
    ExternalProjectsManager.getInstance(project).externalProjectsWatcher.markDirty(ExternalSystemApiUtil.toCanonicalPath(
      projectPathOrNull.toString()))
  }

  @RequiresEdt
  fun selectProjectDir(newProjectDir: Path) {
    // After linking, an uninitialized workspace is initialized once the project has opened, and
    // only if linking succeeded. A workspace that is already initialized schedules a reload
    // instead.
    linkWithProject(newProjectDir, true)

    if (!isInitialized) {
      if (isLinked) {
        StartupManager.getInstance(myProject).runAfterOpened { initialize(newProjectDir.toFile()) }
      }
    } else {
      scheduleReload()
    }
  }

  fun update(modules: Collection<Pair<ModuleData, ExternalModule>>) {
    // The notification is sent under a read lock and skipped for a disposed project, but the batch
    // is emitted in both cases.
    runReadAction {
      if (myProject.isDisposed) return@runReadAction
      myProject.messageBus.syncPublisher(ExternalWorkspaceListener.TOPIC).updateScheduled(this)
    }

    // Rapid successive calls collapse into the last batch once the debounce settles.
    myReloadsFlow.tryEmit(modules)
  }

  internal suspend fun doUpdate(modules: Collection<Pair<ModuleData, ExternalModule>>) {
    // Returns before markLoading, so a skipped update leaves the manager state untouched.
    if (!shouldLoadWorkspaceForProject()) return

    if (ApplicationManager.getApplication().isWriteAccessAllowed) {
      throw AssertionError("Project generation should not be initiated from writeAction. Will cause a deadlock.")
    }

    CidrWorkspaceManager.getInstance(project).markLoading(this)

    // Documents are saved before updateStarted is published and before the model is built.
    edtWriteAction { FileDocumentManager.getInstance().saveAllDocuments() }

    readAction { myProject.messageBus.syncPublisher(ExternalWorkspaceListener.TOPIC).updateStarted(this) }

    try {
      @Suppress("DEPRECATION")
      val ocModel = coroutineToIndicator { doUpdateOCModel(modules) }

      edtWriteAction { commitOCModel(ocModel) }
    } catch (e: Throwable) {
      // On any failure, cancellation included, listeners still get updateFinished and the
      // workspace is marked loaded before the exception is rethrown, so it never stays in the
      // loading state.
      readAction {
        myProject.messageBus.syncPublisher(ExternalWorkspaceListener.TOPIC).updateFinished(this)
        CidrWorkspaceManager.getInstance(project).markLoaded(this)
      }

      throw e
    }

    readAction {
      myProject.messageBus.syncPublisher(ExternalWorkspaceListener.TOPIC).updateFinished(this)
      CidrWorkspaceManager.getInstance(project).markLoaded(this)
    }
  }

  /** EDT + Write Lock */
  @RequiresWriteLock
  private fun commitOCModel(ocModel: OCWorkspace.ModifiableModel) {
    // Roots are refreshed only after the commit, so any root collection that reads this client's
    // OCWorkspace configurations sees the new ones.
    ocModel.commit()
    updateContentRoots()
  }

  /** No locks */
  private fun doUpdateOCModel(moduleNodes: Collection<Pair<ModuleData, ExternalModule>>): OCWorkspace.ModifiableModel {
    val ocWorkspace = OCWorkspace.getInstance(myProject)
    val ocModel = ocWorkspace.getModifiableModel(clientKey, true)
    // Registering the model under this workspace means that disposing the workspace also disposes
    // a model that was never committed.
    Disposer.register(this, ocModel)

    val cache = CompilerInfoCache()

    // Requires a global progress indicator; without one the non-null assertion throws.
    val indicator = ProgressManager.getGlobalProgressIndicator()!!

    var compilerInfoSession = cache.createSession(indicator)

    val messages = MultiMap<String, CompilerInfoCache.Message>()
    var cancelled = false
    val configIdToName = HashMap<String, String>()
    // Null when tool-window reporting is off or unavailable; reportMessagesInToolWindow then does
    // nothing.
    val startEventId: UUID? = reportStartEvent()
    try {
      for ((ideaModule, cppModule) in moduleNodes) {
        for (configuration in cppModule.resolveConfigurations) {
          ProgressManager.checkCanceled()
          val environmentProblems = EnvironmentProblems()
          val environment = createEnvironment(
            myProject,
            configuration.toolchainName,
            environmentProblems,
            false,
            null
          )
          // Environment problems are thrown as an execution exception. This aborts the whole
          // build, and the catch below discards the model.
          environmentProblems.throwAsExecutionException()
          ExternalLog.LOG.assertTrue(environment != null)

          // The module prefix is added only when there is more than one module pair. Two modules
          // "app" and "lib" that both have "Debug" give "app: Debug" and "lib: Debug", while a
          // single module keeps plain "Debug".
          val configurationId = configurationId(
            configuration.id,
            if (moduleNodes.size > 1) ideaModule.id else null
          )

          // Maps the possibly prefixed id back to the configuration's own id.
          configIdToName[configurationId] = configuration.id

          val config = ocModel.addConfiguration(
            configurationId,
            configuration.configName,
            configuration.variant?.let { OCVariant(it) },
            environment!!.supportedFileSeparators
          )

          for (configLanguage in configuration.languageConfigurations) {
            ProgressManager.checkCanceled()

            // ExternalLanguageConfigurationImpl resolves its compiler against the project and
            // environment; other implementations give a fixed compilerKind.
            val compilerKind = if (configLanguage is ExternalLanguageConfigurationImpl) {
              configLanguage.resolveCompiler(myProject, environment)
            } else {
              configLanguage.compilerKind
            }

            val settings = config.getLanguageCompilerSettings(configLanguage.languageKind)
            settings
              .setCompiler(compilerKind, configLanguage.compilerExecutable, configuration.buildWorkingDir)
            // Null raw switches leave the compiler switches null rather than an empty switch list.
            settings.compilerSwitches = configLanguage.compilerSwitches?.let {
              CidrSwitchBuilder().addAllRaw(it).build()
            }
          }

          for (configSourceFile in configuration.fileConfigurations) {
            ProgressManager.checkCanceled()
            // Each source is added by its file URL with its own language kind, and per-file
            // switches are left null when it has none.
            config.addSource(VfsUtil.fileToUrl(configSourceFile.file),
                             configSourceFile.languageKind).setCompilerSwitches(
              configSourceFile.compilerSwitches?.let {
                CidrSwitchBuilder().addAllRaw(it).build()
              })
          }

          // Scheduled under the configuration's own, unprefixed id; the results are gathered only
          // later by waitForAll.
          compilerInfoSession.schedule(
            configuration.id,
            config,
            environment,
            projectPath.toString()
          )
        }
      }

      // Blocks until every scheduled compiler-info job finishes and fills messages for reporting,
      // then pre-commits the model with no lock held.
      compilerInfoSession.waitForAll(messages)
      ocModel.preCommit()
    } catch (ex: Throwable) {
      // Only ProcessCanceledException marks the run as cancelled. Any failure disposes the session
      // and the model before rethrowing, so callers never receive a half-built model.
      if (ex is ProcessCanceledException) {
        cancelled = true
      }
      compilerInfoSession.dispose()
      Disposer.dispose(ocModel)

      throw ex
    } finally {
      // Runs on success and failure alike, so messages collected before a failure are still
      // reported.
      reportMessages(messages, startEventId, isCancelled = cancelled)
    }

    return ocModel
  }

  /**
   * Edits one configuration in place. It looks the configuration up by its unprefixed id, runs
   * block on a narrow wrapper, pre-commits on the calling thread, then commits synchronously on
   * the EDT under a write lock.
   */
  fun updateResolveConfiguration(
    resolveConfiguration: ExternalResolveConfiguration,
    block: ExternalResolveConfigurationModifiableModel.() -> Unit
  ) {
    val ocModel = OCWorkspace.getInstance(myProject).getModifiableModel(clientKey)

    try {
      val configurationId = configurationId(resolveConfiguration.id, null)
      val resolveConfigurationModel = ocModel.getConfigurationById(configurationId)

      // A missing configuration logs a warning with a stack trace and returns; the finally block
      // still disposes the model.
      if (resolveConfigurationModel == null) {
        ExternalLog.LOG.warn("Resolve configuration model '$configurationId' not found - update failed", Throwable())
        return
      }

      if (project.isDisposed) return

      ExternalResolveConfigurationModifiableModel(this, ocModel, resolveConfigurationModel).apply(block)

      ocModel.preCommit()

      // invokeAndWait blocks the caller until the commit is done. If the project was disposed
      // meanwhile, the model is disposed instead of committed.
      ApplicationManager.getApplication().invokeAndWait {
        runWriteAction {
          if (myProject.isDisposed) {
            Disposer.dispose(ocModel)
            return@runWriteAction
          }

          commitOCModel(ocModel)
        }
      }
    } finally {
      // The model is disposed on every exit path, including after a successful commit and after
      // the early returns.
      Disposer.dispose(ocModel)
    }
  }

  override fun collectRootsInfo(contentRoot: File?): OCRootsSynchronizer.RootsInfo {
    val configurations = OCWorkspace.getInstance(myProject).getConfigurations(clientKey)

    // Roots are the given content root and the project path, whichever are non-null, and the
    // excluded roots are appended as additional build dirs.
    val excludedRoots = collectExcludeRoots(contentRoot)
    val rootsInfo = createRootsInfo(configurations, collectRoots(contentRoot), emptyList(), emptyList())
    rootsInfo.additionalBuildDirs.addAll(excludedRoots)

    return rootsInfo
  }

  @get:NonNls
  abstract val clientKey: String

  private fun collectRoots(contentRoot: File?): List<File> {
    // For example, a null content root with a known project path yields a single root.
    return listOfNotNull(contentRoot, projectPathOrNull?.toFile())
  }

  /**
   * The state is only the base workspace state; loadState restores it through CidrWorkspace.State.
   */
  override fun getState(): Element? = baseState.createElement()

  override fun noStateLoaded() {
    super.noStateLoaded()
  }

  override fun loadState(element: Element) {
    loadBaseState(CidrWorkspace.State.loadStateElement(element))
  }

  /**
   * Gives an update block only source addition and removal on one configuration, while the
   * whole-workspace model stays internal to this module.
   */
  data class ExternalResolveConfigurationModifiableModel(
    private val owner: ExternalWorkspace,
    internal val ocModel: OCWorkspace.ModifiableModel,
    private val configModel: OCResolveConfiguration.ModifiableModel
  ) {
    fun addSource(file: VirtualFile, languageKind: OCLanguageKind): OCCompilerSettings.ModifiableModel =
      configModel.addSource(file, languageKind)

    fun removeSource(file: VirtualFile): Unit = configModel.removeSource(file)
  }

  /**
   * Whether compiler info messages are reported at all
   */
  protected open fun shouldReportMessages(): Boolean = true

  /**
   * Returns null, so no start event is sent, when reporting is off, the registry key hides the
   * tab, the project is disposed, or the view manager is disposed.
   */
  private fun reportStartEvent(): UUID? {
    if (!shouldReportMessages()) return null

    if (!Registry.get("compiler.info.show.tab").asBoolean()) return null

    // The same random id is returned and later used as the parent of the per-config events and the
    // finish event.
    val taskId = UUID.randomUUID()
    val startEvent = StartBuildEventImpl(
      DefaultBuildDescriptor(taskId, ExternalBundle.message("collect.compiler.info.task.display.name"), projectPath.toString(),
                             System.currentTimeMillis()),
      ExternalBundle.message("collect.compiler.info.task.display.name"))
    return runReadAction {
      if (myProject.isDisposed) return@runReadAction null

      val viewManager = myProject.getService(CompilerInfoViewManager::class.java)
      if (Disposer.isDisposed(viewManager)) return@runReadAction null

      viewManager.onEvent(taskId, startEvent)
      taskId
    }
  }

  private fun reportMessages(
    messages: MultiMap<String, CompilerInfoCache.Message>,
    startEventId: UUID?,
    isCancelled: Boolean
  ) {
    // With debug logging enabled, every message is logged with its type prefix, even when
    // reporting is turned off.
    if (ExternalLog.LOG.isDebugEnabled) {
      if (isCancelled) ExternalLog.LOG.debug(CidrWorkspaceBundle.message("collect.compiler.info.cancelled.message"))
      messages.values().forEach { message ->
        ExternalLog.LOG.debug(when (message.type) {
                                CompilerInfoCache.Message.Type.ERROR -> "Error: "
                                CompilerInfoCache.Message.Type.WARNING -> "Warning: "
                              } + message.text)
      }
    }

    if (!shouldReportMessages()) return

    // The registry key chooses the channel. With the tab on but no start event, nothing is shown
    // at all.
    if (!Registry.get("compiler.info.show.tab").asBoolean()) reportMessagesAsNotification(messages, isCancelled)
    else reportMessagesInToolWindow(messages, startEventId, isCancelled)
  }

  private fun reportMessagesAsNotification(
    messages: MultiMap<String, CompilerInfoCache.Message>,
    isCancelled: Boolean
  ) {
    val builder = CompilerInfoNotificationBuilder(messages, isCancelled)
    builder.notify(project)
  }

  private fun reportMessagesInToolWindow(
    messages: MultiMap<String, CompilerInfoCache.Message>,
    startEventId: UUID?,
    isCancelled: Boolean
  ) {
    if (startEventId == null) return
    // Events are built lazily as a sequence inside the read action below. Entries with empty lists
    // are skipped, which keeps the assertion in reportConfigInToolWindow true.
    val configEvents = messages.entrySet().asSequence().filter {
      it.value.isNotEmpty()
    }.map { entry ->
      reportConfigInToolWindow(entry.key, entry.value as List<CompilerInfoCache.Message>, startEventId)
    }.flatten()

    val firstError = messages.values().firstOrNull { it.type == CompilerInfoCache.Message.Type.ERROR }
    // Success means there is no error message, so a run with only warnings still counts as
    // successful.
    val isSuccess = firstError == null

    // Cancellation takes priority over errors, so a cancelled run with errors is reported as
    // skipped.
    val finishMessage = if (isCancelled) CidrWorkspaceBundle.message("collect.compiler.info.cancelled.message")
    else if (isSuccess) ExternalBundle.message(
      "collect.compiler.info.task.finish.successful.message")
    else CidrWorkspaceBundle.message("collect.compiler.info.error.message")
    val finishErrorMessage = CidrWorkspaceBundle.message("collect.compiler.info.error.message")
    val finishEvent = FinishBuildEventImpl(startEventId, null, System.currentTimeMillis(), finishMessage,
                                           if (isCancelled) SkippedResultImpl()
                                           else if (isSuccess) SuccessResultImpl()
                                           else FailureResultImpl(finishErrorMessage, null))

    runReadAction {
      if (myProject.isDisposed) return@runReadAction
      val viewManager = myProject.getService(CompilerInfoViewManager::class.java)
      if (Disposer.isDisposed(viewManager)) return@runReadAction

      configEvents.forEach { configEvent ->
        viewManager.onEvent(startEventId, configEvent)
      }
      viewManager.onEvent(startEventId, finishEvent)
    }

    // The build tool window is activated only when there are messages and the IDE is not headless,
    // and the project.disposed condition drops the activation once the project is gone.
    if (!messages.isEmpty && !getApplication().isHeadlessEnvironment) {
      getApplication().invokeLater({ BuildContentManager.getInstance(myProject).orCreateToolWindow.activate(null, false) }, project.disposed)
    }
  }

  private fun reportConfigInToolWindow(
    @NlsSafe configName: String,
    messages: List<CompilerInfoCache.Message>,
    parentId: Any?
  ): List<BuildEvent> {
    // Errors are listed before warnings for each configuration.
    val errors = messages.filter { it.type == CompilerInfoCache.Message.Type.ERROR }
    val warnings = messages.filter { it.type == CompilerInfoCache.Message.Type.WARNING }
    ExternalLog.LOG.assertTrue(errors.isNotEmpty() || warnings.isNotEmpty())
    return errors.plus(warnings).map { message ->
      val isError = message.type == CompilerInfoCache.Message.Type.ERROR
      val textMessage = if (isError)
        CidrWorkspaceBundle.message("collect.compiler.info.error.message")
      else
        CidrWorkspaceBundle.message("collect.compiler.info.warning.message")
      // Every newline in the message text is followed by a tab, so continuation lines are indented
      // in the details; for example, "a\nb" becomes "a\n\tb".
      val details = StringUtil.replace(message.text, "\n", "\n\t")
      MessageEventImpl(parentId, if (isError) MessageEvent.Kind.ERROR else MessageEvent.Kind.WARNING, configName, textMessage, details)
    }
  }
}
