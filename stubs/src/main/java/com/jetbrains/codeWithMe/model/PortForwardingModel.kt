// Stand-in for the rd protocol's port forwarding model of a client: asks the client to confirm a reversed port.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rdserver.core.extModel

class PortForwardingModel {
  val askReverseForwardingConfirmation: RdCall<Int, Boolean> = RdCall(FrameworkMarshallers.Int, FrameworkMarshallers.Bool)
}

val IProtocol.portForwardingModel: PortForwardingModel get() = extModel(PortForwardingModel::class.java) { PortForwardingModel() }
