// Stand-in for the rd protocol model of the actions the backend registers on the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.core.NoWireSerializer
import com.jetbrains.rdserver.core.extModel

class AsyncActionsModel {
  val registerActions: Signal<List<ActionRegistrationModel>> = Signal()
  val syncRegisteredActions: Signal<ActionRegistrationUpdate> = Signal()
  val update: RdCall<AsyncActionUpdateRequest, PresentationModel?> = RdCall(NoWireSerializer(), NoWireSerializer())
  val rearrange: RdCall<AsyncActionRearrangeRequest, AsyncActionGroupExpandResponse?> = RdCall(NoWireSerializer(), NoWireSerializer())
  val expand: RdCall<AsyncActionUpdateRequest, AsyncActionGroupExpandResponse> = RdCall(NoWireSerializer(), NoWireSerializer())
  val getComponent: RdCall<ActionComponentRequest, BeControl?> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val IProtocol.asyncActionsModel: AsyncActionsModel get() = extModel(AsyncActionsModel::class.java) { AsyncActionsModel() }
