/*
 * Keeps this project's configured debug targets, the selected target id and a force-enabled flag
 * as saved state, and exposes them as a list of `DebugTarget` objects. `loadState` and
 * `debugTargetsUpdated` replace the saved data and then rebuild `debugTargets` from it. Each
 * change bumps a counter that the platform reads to decide when to save. `selectedDebugTarget`
 * looks up the stored id in the rebuilt list and falls back to the native target.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.RunManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.PersistentStateComponentWithModificationTracker
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.Strings
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
@State(name = "DebugServers", storages = [Storage("debugServers", stateSplitter = DebugTargetsStateSplitter::class)])
class DebugTargetService(private val project: Project, val coroutineScope: CoroutineScope) :
  PersistentStateComponentWithModificationTracker<DebugTargetsState>, Disposable {

  /**
   * Returned by `getStateModificationCount`; the setters increment it only when a value really
   * changes.
   */
  private var modificationTracker: Long = 0L

  private var myState: DebugTargetsState = DebugTargetsState()

  var debugTargets: List<DebugTarget> = emptyList()
    private set

  init {
    // Runs against the default empty state, so `debugTargets` holds the native target before any
    // `loadState`.
    updateTargets()
  }

  override fun dispose() = Unit

  fun getDebugTargetsParameters(): Collection<DebugTargetParameters> = myState.targets

  override fun getStateModificationCount(): Long = modificationTracker
  override fun getState(): DebugTargetsState = myState
  override fun loadState(state: DebugTargetsState) {
    myState = state
    updateTargets()
  }

  // The native target always comes first, followed by the configured ones
  private fun updateTargets() {
    debugTargets = buildList {
      add(NativeDebugTarget)
      addAll(myState.targets.map { GenericDebugTarget(project, it) })
    }
  }

  var forceEnabled: Boolean
    get() = myState.forceEnabled
    set(value) {
      if (myState.forceEnabled != value) {
        myState.forceEnabled = value
        modificationTracker++
      }
    }

   /**
    * True if the advanced setting is on or if `forceEnabled` is stored in state.
    */
   val debugTargetsEnabled: Boolean
   get() = AdvancedSettings.getBoolean(CLION_DEBUG_TARGETS_ENABLED) || forceEnabled

   fun targetsEnabledAndAvailable(): Boolean {
    // Uses `getInstanceIfCreated`, so it does not create a `RunManager`; with none yet, the result
    // is false.
    val configuration = RunManager.getInstanceIfCreated(project)?.selectedConfiguration?.configuration
    return (configuration is CLionRunConfiguration<*, *>) && debugTargetsEnabled
  }

  /**
   * The list is rebuilt before the selection is set, and a null `newSelectedId` resets the
   * selection to the native target.
   */
  fun debugTargetsUpdated(updatedList: List<DebugTargetParameters>, newSelectedId: String?) {
    state.targets = updatedList
    modificationTracker++
    updateTargets()
    selectedDebugTargetId = newSelectedId ?: NativeDebugTarget.id
  }

  private var selectedDebugTargetId: String
    get() = Strings.nullize(myState.selectedId) ?: NativeDebugTarget.id
    set(value) {
      if (myState.selectedId != value) {
        myState.selectedId = value
        modificationTracker++
      }
    }

  var selectedDebugTarget: DebugTarget
    get() = if (!debugTargetsEnabled) NativeDebugTarget else debugTargets.find { it.id == selectedDebugTargetId } ?: NativeDebugTarget
    set(value) {
      selectedDebugTargetId = value.id
    }
}
