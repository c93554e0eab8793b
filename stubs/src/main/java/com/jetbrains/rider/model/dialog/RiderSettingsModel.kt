// Stand-in for the rd protocol model's settings-dialog model: the registry mirrored to the backend, and its start call.
package com.jetbrains.rider.model.dialog

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.core.NoWireSerializer
import com.jetbrains.rdserver.core.extModel

class RiderSettingsModel {
  val initRegistrySynchronization: RdCall<Unit, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
  val registry: Property<List<RegistryPair>> = Property(emptyList())
}

val IProtocol.riderSettingsModel: RiderSettingsModel get() = extModel(RiderSettingsModel::class.java) { RiderSettingsModel() }
