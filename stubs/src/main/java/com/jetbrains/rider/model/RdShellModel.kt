// Stand-in for the rd protocol model of the backend shell: its release name, unknown until a backend tells it.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rdserver.core.extModel

class RdShellModel {
  val waveMarketingName: OptProperty<String> = OptProperty()
}

fun IProtocol.getRdShellModel(): RdShellModel = extModel(RdShellModel::class.java) { RdShellModel() }
