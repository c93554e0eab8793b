package com.jetbrains.rdserver.portForwarding.persist

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.CopyOnWriteArraySet

/** Keeps the forwarded ports that are to come back in the next session. */
@Service(Service.Level.APP)
class PortForwardingPersistentManager {
  val directPorts: MutableSet<ForwardedPortInfo> = CopyOnWriteArraySet()
  val reversePorts: MutableSet<ReverseForwardedPortInfo> = CopyOnWriteArraySet()

  fun saveDirectPort(info: ForwardedPortInfo) {
    directPorts += info
  }

  fun removeDirectPort(info: ForwardedPortInfo) {
    directPorts -= info
  }

  fun saveReversePort(info: ReverseForwardedPortInfo) {
    reversePorts += info
  }

  fun removeReversePort(info: ReverseForwardedPortInfo) {
    reversePorts -= info
  }

  companion object {
    @JvmStatic fun getInstance(): PortForwardingPersistentManager = service()
  }
}
