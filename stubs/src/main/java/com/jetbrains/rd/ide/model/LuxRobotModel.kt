// Stand-in for the rd protocol model of a client's test robot: the call that plays one event on the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rdserver.core.NoWireSerializer
import com.jetbrains.rdserver.core.extModel

class LuxRobotModel {
  val robotEvent: RdCall<LxRobotEvent, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val IProtocol.luxRobotModel: LuxRobotModel get() = extModel(LuxRobotModel::class.java) { LuxRobotModel() }
