package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.cidr.cpp.runfile.CLionRunFileBundle.Companion.message
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.PROJECT)
class CppFileWorkspaceProcessor(internal val project: Project, private val coroutineScope: CoroutineScope) :
  Disposable.Default {

  private val lock = Mutex()
  /**
   * With no replay, tryEmit fails only once 128 events are waiting; check then throws
   * IllegalStateException.
   */
  private val eventFlow = MutableSharedFlow<suspend () -> Unit>(extraBufferCapacity = 128)

  /**
   * The collector subscribes before the constructor returns, so events emitted right after
   * creation are not dropped for lack of a subscriber.
   */
  init {
    // Events are processed one after another, each under the lock
    coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
      eventFlow.collect { event -> underLock { event() } }
    }
  }

  /**
   * Sequential execution of the function
   */
  internal suspend fun <T> underLock(block: suspend () -> T) = lock.withLock { block() }

  /**
   * Function to wait for processing of all events from the queue
   */
  suspend fun awaitProcessing() {
    // Events run in the order they were emitted, so once this one runs, every event queued before
    // it has finished.
    val processed = CompletableDeferred<Unit>()
    check(eventFlow.tryEmit { processed.complete(Unit) }) { "Can't emit to the flow" }
    processed.await()
  }

  fun removeConfigurations(runConfiguration: CppFileRunConfiguration) {
    // No suspending when emitting to the flow
    check(
      eventFlow.tryEmit {
        val targetsService = project.service<CppFileBuildTargetsService>()
        // The target is looked up when the event runs, not when the removal was requested.
        val target = targetsService.getTargetFor(runConfiguration)
        targetsService.withTargets {
          it.remove(target)
        }
        project.service<CppFileOCWorkspaceUpdater>().scheduleTargetRemoval(target)
      }
    ) {
      "Can't emit to the flow"
    }
  }

  fun addConfigurations(configurationDataList: List<CppFileBuildTargetData>, clearModel: Boolean = false) {
    // No suspending when emitting to the flow
    check(
      eventFlow.tryEmit {
        withBackgroundProgress(project, message("progress.title.processing.new.configurations")) {
          val targetsService = project.service<CppFileBuildTargetsService>()

          // Clearing comes before the adds in the same event, so the new targets survive it.
          if (clearModel) {
            targetsService.withTargets {
              it.clear()
            }
          }

          // Entries with a null or blank source file get no target and never reach the updater.
          val targets = configurationDataList
            .filter { !it.cppFileRunConfigurationData.sourceFile.isNullOrBlank() }
            .map { CppFileBuildTarget(it) }

          targets.forEach { buildTarget ->
            targetsService.withTargets {
              it.add(buildTarget)
            }
          }

          project.service<CppFileOCWorkspaceUpdater>().scheduleNewTargetsProcessing(targets, clearModel)
        }
      }
    ) {
      "Can't emit to the flow"
    }
  }

}
