// Stand-in for the rd protocol model of the backend's registry that the client changes.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal
import java.util.WeakHashMap

class RemoteRegistryModel {
  val setBooleanValue = Signal<BooleanRegistryValueModel>()
}

private val models = WeakHashMap<IProtocol, RemoteRegistryModel>()

fun IProtocol.getRemoteRegistryModel(): RemoteRegistryModel = synchronized(models) { models.getOrPut(this) { RemoteRegistryModel() } }
