// Stand-in for the rd protocol's settings model of a client: tells when each project of the client is ready.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.core.extModel

class SettingsModel {
  val projectIsReady: Signal<ProjectReadyChange> = Signal()
}

val IProtocol.settingsModel: SettingsModel get() = extModel(SettingsModel::class.java) { SettingsModel() }
