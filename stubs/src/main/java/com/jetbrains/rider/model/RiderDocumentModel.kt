// Stand-in for the rd protocol model of the documents the frontend and backend share: their ids and infos.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rdserver.core.NoWireSerializer

class RiderDocumentModel {
  val documentInfo: ViewableMap<RdFrontendDocumentId, RdFrontendDocumentInfo> = ViewableMap()
  val initialize: RdCall<Unit, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
  val createDocumentId: RdCall<RdCreateDocumentIdRequest, RdCreateDocumentIdResult> = RdCall(NoWireSerializer(), NoWireSerializer())
  val documentClosedOnBackend: RdSignal<DocumentClosedChange> = RdSignal(NoWireSerializer())
  val textControlClosedOnBackend: RdSignal<EditorClosedChange> = RdSignal(NoWireSerializer())
}

val Solution.riderDocumentModel: RiderDocumentModel get() = extModel(RiderDocumentModel::class.java) { RiderDocumentModel() }
