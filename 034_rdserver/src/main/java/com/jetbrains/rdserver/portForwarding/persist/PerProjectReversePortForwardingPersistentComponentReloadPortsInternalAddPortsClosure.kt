/*
 * Suspend callback that saves each reverse-forwarded port passed to it through the persistent
 * manager singleton.
 */
package com.jetbrains.rdserver.portForwarding.persist

internal class PerProjectReversePortForwardingPersistentComponentReloadPortsInternalAddPortsClosure : suspend (ReverseForwardedPortInfo) -> Unit {
  override suspend fun invoke(info: ReverseForwardedPortInfo) {
    // Does nothing while shouldSkip holds.
    if (PerProjectPortForwardingPersistentComponentBase.shouldSkip()) return
    PortForwardingPersistentManager.getInstance().saveReversePort(info)
  }
}
