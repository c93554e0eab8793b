// Stand-in for the rd protocol model of the client's requests and the backend's responses to them.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class RequestResponseModel {
  val requestsWithTime: Signal<RdRequests> = Signal()
  val responsesWithTime: Signal<RdResponses> = Signal()
  val backendBound: Property<Boolean> = Property(false)
  val backendPatches: Signal<RdPatch> = Signal()
  /** Resets the backend's documents and editors to the states that the patch carries. */
  val resetEditorStates: com.jetbrains.rd.framework.impl.RdCall<RdPatch, Unit> = com.jetbrains.rd.framework.impl.RdCall(com.jetbrains.rdserver.core.NoWireSerializer(), com.jetbrains.rdserver.core.NoWireSerializer())
}
