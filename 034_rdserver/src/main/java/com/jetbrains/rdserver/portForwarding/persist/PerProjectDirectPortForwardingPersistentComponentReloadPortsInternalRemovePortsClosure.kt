/*
 * Suspend closure that removes whatever forwarded port it receives from the saved direct ports.
 */
package com.jetbrains.rdserver.portForwarding.persist

internal class PerProjectDirectPortForwardingPersistentComponentReloadPortsInternalRemovePortsClosure :
  suspend (ForwardedPortInfo) -> Unit {

  override suspend fun invoke(it: ForwardedPortInfo) {
    // The manager is looked up on each call.
    PortForwardingPersistentManager.getInstance().removeDirectPort(it)
  }
}
