// Stand-in for the protocol model of which document each client of a session has open (client id -> document id).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rdserver.core.ProjectSessionModel

class CwmActiveClientsModel {
  val activeClients: ViewableMap<String, Any> = ViewableMap()
}

val ProjectSessionModel.cwmActiveClientsModel: CwmActiveClientsModel
  get() = model(CwmActiveClientsModel::class.java) { CwmActiveClientsModel() }
