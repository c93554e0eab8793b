// Stand-in for the rd protocol model by which an unattended host answers its thin client about licensing and
// plug-ins: its calls fault until a backend handler is set, so nothing is accepted without one.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.core.NoWireSerializer
import com.jetbrains.rdserver.core.extModel

class CodeWithMeUnattendedHostControlModel {
  val isLicenseAccepted: RdCall<Unit, Boolean> = RdCall(NoWireSerializer(), NoWireSerializer())
  val isPluginEnabled: RdCall<String, Boolean> = RdCall(NoWireSerializer(), NoWireSerializer())
  val licensingFacadeJson: Property<String?> = Property(null)
}

val IProtocol.codeWithMeUnattendedHostControlModel: CodeWithMeUnattendedHostControlModel
  get() = extModel(CodeWithMeUnattendedHostControlModel::class.java) { CodeWithMeUnattendedHostControlModel() }
