/*
 * Suspend closure that saves whatever forwarded port it receives as a direct port.
 */
package com.jetbrains.rdserver.portForwarding.persist

internal class PerProjectDirectPortForwardingPersistentComponentReloadPortsInternalAddPortsClosure :
  suspend (ForwardedPortInfo) -> Unit {

  override suspend fun invoke(it: ForwardedPortInfo) {
    // The manager is looked up on each call.
    PortForwardingPersistentManager.getInstance().saveDirectPort(it)
  }
}
