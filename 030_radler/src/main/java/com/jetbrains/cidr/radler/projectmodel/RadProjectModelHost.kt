package com.jetbrains.cidr.radler.projectmodel

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.rider.model.RadProjectModel
import com.jetbrains.rider.model.radProjectModel
import com.jetbrains.rider.projectView.solution
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private val LOG = logger<RadProjectModelHost>()

/**
 * Keeps the backend's C/C++ project model in step with the IDE's: each sync builds a snapshot under a new version and
 * writes it into the protocol model; the project counts as synced once the backend has the newest version.
 */
@Service(Service.Level.PROJECT)
class RadProjectModelHost(val project: Project, private val scope: CoroutineScope) {
  companion object {
    fun getInstance(project: Project): RadProjectModelHost = project.service()

    /** Writes [snapshot] into [model]: sources by path (the ones no longer there removed), then roots and version. */
    fun updateProtocolProjectModel(model: RadProjectModel, snapshot: RadProjectSnapshot) {
      val sources = snapshot.sources.entries.associate(RadProjectModelHostCompanionUpdateProtocolProjectModelClosure)
      val weakSources = snapshot.weakSources.entries.associate(RadProjectModelHostCompanionUpdateProtocolProjectModelClosure2)
      model.sources.keys.retainAll(sources.keys)
      model.sources.putAll(sources)
      model.weakSources.keys.retainAll(weakSources.keys)
      model.weakSources.putAll(weakSources)
      model.fallback.set(snapshot.fallback)
      model.projectName.set(snapshot.projectName)
      model.basePath.set(snapshot.basePath)
      model.sourceRoots.set(snapshot.sourceRoots)
      model.version.set(snapshot.version)
    }
  }

  /** The newest version the backend has, and the newest one asked for. */
  val backendVersion = AtomicLong(0)
  val frontendVersion = AtomicLong(0)

  @Volatile
  var isProjectSyncedAtLeastOnce: Boolean = false
    private set

  val radProjectModel: RadProjectModel get() = project.solution.radProjectModel

  private val syncMutex = Mutex()

  init {
    scheduleSecondaryProjectSync("project opened")
  }

  fun isProjectSynced(): Boolean = isProjectSyncedAtLeastOnce && backendVersion.get() >= frontendVersion.get()

  /** Pushes the project model as of now under [requestedVersion], unless a newer version was pushed already. */
  suspend fun syncProjectWithBackend(requestedVersion: Long) = syncMutex.withLock {
    if (requestedVersion <= backendVersion.get()) return@withLock
    val snapshot = RadProjectSnapshotBuilder(project).getProjectSnapshot(requestedVersion)
    val duration = withContext(Dispatchers.EDT) { RadProjectModelHostSyncProjectWithBackendUpdateTimeClosure(this@RadProjectModelHost, snapshot)(this) }
    LOG.info("project model version $requestedVersion (${snapshot.sources.size} sources) pushed in $duration")
    backendVersion.set(requestedVersion)
    isProjectSyncedAtLeastOnce = true
  }

  /** Asks for a new version of the project model, for [reason], and pushes it. */
  fun scheduleSecondaryProjectSync(reason: String) {
    val version = frontendVersion.incrementAndGet()
    LOG.info("project model sync $version scheduled: $reason")
    scope.launch { RadProjectModelHostClosure1x1(this@RadProjectModelHost)(version) }
  }

  /** The backend reloaded and lost the model: it is pushed again. */
  fun onBackendReload(clientId: ClientId) {
    backendVersion.set(0)
    scheduleSecondaryProjectSync("backend reload for $clientId")
  }

  /** Runs [proc] once the backend has the newest version of the project model. */
  suspend fun <T> withSyncedProject(proc: suspend () -> T): T {
    while (true) {
      val (backend, frontend) = RadProjectModelHostWithSyncedProjectGetVersionOrWaitClosure2(this)()
      if (isProjectSyncedAtLeastOnce && backend >= frontend) return proc()
      delay(100)
    }
  }

  /** Syncs again after file changes that can change the project model: C/C++ sources or headers in the project. */
  class Listener(val project: Project) : BulkFileListener {
    fun hasInterestingEvents(fileIndex: ProjectFileIndex, events: List<VFileEvent>): Boolean =
      events.any { event ->
        val file = event.file ?: return@any false
        fileIndex.isInContent(file) && (OCFileTypeHelpers.isSourceFile(file.name) || OCFileTypeHelpers.isHeaderFile(file.name))
      }

    override fun after(events: List<VFileEvent>) {
      val host = getInstance(project)
      host.scope.launch(block = RadProjectModelHostScheduleSecondaryProjectSyncIfClosure(
        { coroutineScope { RadProjectModelHostListenerAfterClosure1x1(this@Listener, events)(this) } }, host, "files changed"))
    }
  }
}
