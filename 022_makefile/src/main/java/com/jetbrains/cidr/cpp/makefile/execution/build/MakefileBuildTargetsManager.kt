/*
 * Keeps a project's list of Makefile build targets by merging two sources. User targets come from
 * the external build configurations and are persisted through getState and loadState. Auto targets
 * come from Makefile project import, or from the stored project model at startup. Each private
 * setter replaces one source under the write lock, rebuilds the merged list there, then publishes
 * it on the message bus once the lock is released. A shared counter suppresses publishing while
 * loadState or the startup loader runs, and the nested listener, data service and startup activity
 * all write through this one project service.
 */
package com.jetbrains.cidr.cpp.makefile.execution.build

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.Key
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService
import com.intellij.openapi.externalSystem.service.project.manage.ExternalProjectsManager
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupActivity
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildManager
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildManagerEvent
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildManagerListener
import com.jetbrains.cidr.cpp.execution.external.build.TargetsReordered
import com.jetbrains.cidr.cpp.makefile.MakefileLog
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetsData
import com.jetbrains.cidr.external.system.workspace.ExternalWorkspace
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

@Service(Service.Level.PROJECT)
@State(name = "MakefileBuildTargetsManager", storages = [Storage("makefile.xml")])
class MakefileBuildTargetsManager(
  val project: Project
) : PersistentStateComponent<MakefileBuildTargetsManagerState> {
  /**
   * Nesting depth of skipEventsDuringInitialization, a counter so nested calls unwind correctly;
   * it is kept per manager, not per thread, so while any thread is inside, setters on every thread
   * publish nothing.
   */
  private val initializationLock = AtomicInteger(0)

  /**
   * Guards the three list fields below; the setters replace a list reference whole rather than
   * editing the list.
   */
  private val targetsLock = ReentrantReadWriteLock()

  private var userTargetsField: List<MakefileBuildTarget> = ArrayList()

  private var autoTargetsField: List<MakefileBuildTarget> = ArrayList()

  /**
   * Cached merge of user and auto targets, rebuilt by calculateAllTargets whenever either source
   * is set, so readers of targets never merge.
   */
  private var myTargets: List<MakefileBuildTarget> = emptyList()

  val targets: List<MakefileBuildTarget>
    get() = lockRead { myTargets }

  private var userTargets: List<MakefileBuildTarget>
    get() = lockRead { userTargetsField }
    set(value) {
      lockWrite {
        userTargetsField = value
        // Rebuilt inside the same write lock so no reader sees a new source list next to a stale
        // merged list.
        myTargets = calculateAllTargets()
      }
      // Published after the write lock is released, so listener code does not run while other
      // readers are blocked.
      notifyTargetsUpdates()
    }

  private var autoTargets: List<MakefileBuildTarget>
    get() = lockRead { autoTargetsField }
    set(value) {
      lockWrite {
        autoTargetsField = value
        myTargets = calculateAllTargets()
      }
      notifyTargetsUpdates()
    }

  private fun calculateAllTargets(): List<MakefileBuildTarget> {
    // The getters below take the read lock, which the write-lock holder may acquire re-entrantly;
    // the write lock is required so both sources and myTargets change together.
    MakefileLog.LOG.assertTrue(targetsLock.isWriteLockedByCurrentThread, "calculateAllTargets() should be called under write lock")

    val userTargets = userTargets
    val autoTargets = autoTargets
    // User targets come first and win on name clashes; for example, user [a, b] and auto [b, c]
    // give [a, b, c], where b is the user's entry.
    val userTargetsNameSet = userTargets.mapTo(LinkedHashSet()) { it.name }
    val allTargets = ArrayList<MakefileBuildTarget>(userTargets.size + autoTargets.size)
    allTargets.addAll(userTargets)
    val filteredAutoTargets = autoTargets.filter { it.name !in userTargetsNameSet }
    allTargets.addAll(filteredAutoTargets)
    return allTargets
  }

  /**
   * Public, so code outside the class can also run a block under the read lock.
   */
  fun <T> lockRead(body: () -> T): T {
    return targetsLock.readLock().withLock { body() }
  }

  private fun <T> lockWrite(body: () -> T): T {
    return targetsLock.writeLock().withLock { body() }
  }

  private fun notifyTargetsUpdates() {
    // While the counter is nonzero the change is only visible by reading targets later.
    if (isInitializing) return
    project.messageBus.syncPublisher(MakefileBuildTargetsManagerListener.TOPIC).targetsUpdated(targets)
  }

  /**
   * Rebuilds user targets from the external build manager each time its targets change.
   */
  class ExternalTargetListener(private val project: Project) : CLionExternalBuildManagerListener {
    override fun externalTargetsChanged(events: List<CLionExternalBuildManagerEvent>) {
      // A list holding just one TargetsReordered event returns early and leaves user targets
      // unchanged.
      if (events.singleOrNull() == TargetsReordered) return
      val externalConfigurations =
        CLionExternalBuildManager.getInstance(project).targets.asSequence()
          .flatMap { it.buildConfigurations.asSequence() }

      // Only configurations of the Makefile type are cast; others, and missing build or clean
      // steps, are dropped.
      val externalBuildConfigurations =
        externalConfigurations
          .mapNotNull { it.build }
          .filter { it.type is MakefileExternalConfiguration.Type }
          .map { (it as MakefileExternalConfiguration).target }

      val externalCleanConfigurations =
        externalConfigurations
          .mapNotNull { it.clean }
          .filter { it.type is MakefileExternalConfiguration.Type }
          .map { (it as MakefileExternalConfiguration).target }

      // Build and clean targets are joined with equal entries removed, keeping the first; the
      // assignment also publishes unless initialization is in progress.
      project.service<MakefileBuildTargetsManager>().userTargets =
        (externalBuildConfigurations + externalCleanConfigurations).distinct().toList()
    }
  }

  /**
   * Receives imported MkTargetsData after an external project import and turns it into auto
   * targets.
   */
  class MkBuildTargetsDataService : AbstractProjectDataService<MkTargetsData, Void>() {
    override fun getTargetDataKey(): Key<MkTargetsData> {
      return MkTargetsData.KEY
    }

    override fun postProcess(
      toImport: MutableCollection<out DataNode<MkTargetsData>>,
      projectData: ProjectData?,
      project: Project,
      modelsProvider: IdeModifiableModelsProvider
    ) {
      // For duplicate names across data nodes the first target wins; the list is then sorted by
      // MakefileBuildTarget.COMPARATOR before it replaces auto targets and is published.
      val targets = toImport.flatMap { it.data.asBuildTargets() }.distinctBy { it.name }
      project.service<MakefileBuildTargetsManager>().autoTargets = targets.sortedWith(MakefileBuildTarget.COMPARATOR)
    }
  }

  /**
   * At startup, fills auto targets from the stored external module nodes without waiting for an
   * import.
   */
  class LoadAutoTargets : StartupActivity.DumbAware {
    override fun runActivity(project: Project) {
      // Deferred until the external projects manager reports it is initialized.
      ExternalProjectsManager.getInstance(project).runWhenInitialized {
        val manager = project.service<MakefileBuildTargetsManager>()
        // No event is published here; listeners see these targets only through the next update or
        // by reading targets.
        manager.skipEventsDuringInitialization {
          manager.autoTargets = ExternalWorkspace.findExternalModuleNodes(project).asSequence()
            .mapNotNull { ExternalSystemApiUtil.find(it, MkTargetsData.KEY) }
            .flatMap { it.data.asBuildTargets().asSequence() }
            .sortedWith(MakefileBuildTarget.COMPARATOR)
            .toList()
        }
      }
    }
  }

  override fun getState(): MakefileBuildTargetsManagerState {
    // Only user targets are persisted; auto targets are rebuilt from import data.
    return MakefileBuildTargetsManagerState.fromMake(userTargets)
  }

  override fun loadState(state: MakefileBuildTargetsManagerState) {
    skipEventsDuringInitialization {
      // Entries that asMake rejects are dropped; the merged list is still rebuilt, only the event
      // is skipped.
      userTargets = state.userTargets.mapNotNull { it.asMake(project) }
    }
  }

  private fun skipEventsDuringInitialization(body: () -> Unit) {
    // Decremented in finally, so an exception in body still restores the count.
    initializationLock.incrementAndGet()
    try {
      body()
    }
    finally {
      initializationLock.decrementAndGet()
    }
  }

  private val isInitializing: Boolean
    get() = initializationLock.get() != 0

  @TestOnly
  internal fun setUserTargetsTest(targets: List<MakefileBuildTarget>) {
    // Goes through the real setter, so it also merges and publishes.
    userTargets = targets
  }

  @TestOnly
  internal fun setAutoTargetsTest(targets: List<MakefileBuildTarget>) {
    autoTargets = targets
  }
}
