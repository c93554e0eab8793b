// Stand-in for the rd client's patch engine: records local edits into patches inside accumulating sessions.
package com.jetbrains.rd.ide.requests

import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchItemVersion

open class PatchEngine {
  /** One open session: the items recorded in it, in order. */
  class AccumulatingSession(val description: String, val deleteTailIfUsed: Boolean) {
    val items = ArrayList<RdPatchItem>()
    val versions = ArrayList<RdPatchItemVersion>()
    val features = ArrayList<RdPatchItem>()
    val changeScope: AccumulatingSession get() = this
    val patch: RdPatch get() = RdPatch(items.toList(), features.toList(), emptyList(), emptyList(), versions.toList())

    /** Adds a step that the patch carries beside its changes, such as a lookup item chosen. */
    fun pushFeature(feature: RdPatchItem) { features += feature }
  }

  /** Closes its session when closed. */
  inner class ChangeAccumulatingSessionToken(val session: AccumulatingSession) : AutoCloseable {
    override fun close() = closeCurrentSession(session.description)

    /** Ends the session: the same as [close]. */
    fun finish() = close()
  }

  private val sessions = ArrayDeque<AccumulatingSession>()
  var enabled: Boolean = true

  val hasActivePatch: Boolean get() = synchronized(sessions) { sessions.isNotEmpty() }

  fun openAccumulatingSession(deleteTailIfUsed: Boolean, sessionDescription: String): ChangeAccumulatingSessionToken {
    val session = AccumulatingSession(sessionDescription, deleteTailIfUsed)
    synchronized(sessions) { sessions.addLast(session) }
    recordingEngine.set(this)
    return ChangeAccumulatingSessionToken(session)
  }

  /** Runs [block] in a session of its own and gives the patch of what it recorded, or null when it recorded nothing; the patch is not sent. */
  fun recordChanges(description: String, block: () -> Unit): RdPatch? {
    val session = openAccumulatingSession(false, description).session
    try {
      block()
    }
    finally {
      discardSession(session)
    }
    return session.patch.takeIf { it.changes.isNotEmpty() }
  }

  open fun closeCurrentSession(description: String) {
    val closed = synchronized(sessions) { sessions.removeLastOrNull() } ?: return
    val outer = synchronized(sessions) { sessions.lastOrNull() }
    if (outer != null) { outer.items += closed.items; outer.features += closed.features } else onPatchClosed(closed.patch)
  }

  /** Adds [item] to the innermost open session; false when none is open. */
  fun record(item: RdPatchItem): Boolean = synchronized(sessions) { sessions.lastOrNull()?.items?.add(item) ?: false }

  /** Suspends while a session is open. */
  suspend fun awaitNoPatches() {
    while (hasActivePatch) kotlinx.coroutines.delay(10)
  }

  fun softAssertThereIsNoActivePatch(message: String) {
    if (hasActivePatch) com.intellij.openapi.diagnostic.Logger.getInstance(PatchEngine::class.java).warn(message)
  }

  /** Drops [session] from the open sessions without passing its patch on. */
  fun discardSession(session: AccumulatingSession) {
    synchronized(sessions) { sessions.remove(session) }
  }

  protected open fun onPatchClosed(patch: RdPatch) {}

  companion object {
    private val recordingEngine = ThreadLocal<PatchEngine?>()

    /** Records [item] into the open session of the engine that last opened one on this thread; false when none is open. */
    fun recordInOpenSession(item: RdPatchItem): Boolean = recordingEngine.get()?.record(item) ?: false
  }
}
