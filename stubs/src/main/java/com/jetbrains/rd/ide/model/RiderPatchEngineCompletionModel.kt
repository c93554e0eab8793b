// Stand-in for the rd protocol model of an editor's patch-engine completion: the backend's current session
// (preemptive protocol) and the sessions by id (older protocol).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.ViewableMap
import java.util.Collections
import java.util.WeakHashMap

class RiderPatchEngineCompletionModel {
  val completionSession: OptProperty<CompletionSession> = OptProperty()
  val completionSessions: ViewableMap<Int, PatchEngineCompletionSession> = ViewableMap()
}

private val completionModels = Collections.synchronizedMap(WeakHashMap<TextControlModel, RiderPatchEngineCompletionModel>())

/** The patch-engine completion model of the editor, made the first time it is asked for. */
fun TextControlModel.getRiderPatchEngineCompletionModel(): RiderPatchEngineCompletionModel =
  completionModels.getOrPut(this) { RiderPatchEngineCompletionModel() }
